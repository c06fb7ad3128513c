// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    /**
     * The two flags are the host's field options; the stand-in keeps none of them.
     */
    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
                                                     boolean required, boolean encrypted) {
        return new BankLoginConfig(key, name, desc, defaultValue);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, name, "", defaultValue);
    }
}
