// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.model.bank.login;

/**
 * One extra field of a bank login, as the host shows it to users.
 */
public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String desc;
    private final String defaultValue;
    private boolean integer;
    private Integer maxValueNum;
    private boolean readOnly;

    public BankLoginConfig(String key, String name, String desc, String defaultValue) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
    }

    public BankLoginConfig set2Integer() {
        this.integer = true;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        this.maxValueNum = maxValueNum;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isInteger() {
        return integer;
    }

    public Integer getMaxValueNum() {
        return maxValueNum;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
