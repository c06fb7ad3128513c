// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * A bank version's business settings, shown by the host beside its own shared ones.
 */
public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * A new mutable list of the host's shared items; the stand-in has none.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
