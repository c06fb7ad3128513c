// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class PropertyConfigItem {
    private String key;
    private String name;
    private String desc;
    private List<String> sourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private String type;

    public static PropertyConfigItem builder() {
        return new PropertyConfigItem();
    }

    public PropertyConfigItem key(String key) {
        this.key = key;
        return this;
    }

    public PropertyConfigItem name(String name) {
        this.name = name;
        return this;
    }

    public PropertyConfigItem desc(String desc) {
        this.desc = desc;
        return this;
    }

    public PropertyConfigItem sourceNames(List<String> sourceNames) {
        this.sourceNames = sourceNames;
        return this;
    }

    public PropertyConfigItem sourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
        return this;
    }

    public PropertyConfigItem defaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
        return this;
    }

    public PropertyConfigItem type(String type) {
        this.type = type;
        return this;
    }

    public PropertyConfigItem build() {
        return this;
    }

    /**
     * The value set under this item's key in the current bank login's settings, else the first
     * default value.
     */
    public String getCurrentValue() {
        String value = EBConfigBuilder.getInstance().getSettings(EBContext.getContext().getBankLoginID()).get(key);
        if (value != null) {
            return value;
        }
        return defaultValues == null || defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }
}
