// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/**
 * Keeps each bank login's settings (key to text value, set by the host) and binds them to
 * config objects.
 */
public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    private final Map<String, Map<String, String>> settingsByBankLogin = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * The bank login's settings, a live map that the host fills.
     */
    public Map<String, String> getSettings(String bankLoginId) {
        return settingsByBankLogin.computeIfAbsent(String.valueOf(bankLoginId), id -> new ConcurrentHashMap<>());
    }

    /**
     * A new object of the type whose @EBConfigMark fields hold the bank login's values, or their
     * defaultValue when unset; an empty value leaves the field null.
     */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Map<String, String> settings = getSettings(bankLoginId);
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark == null) {
                    continue;
                }
                String value = settings.getOrDefault(mark.name(), mark.defaultValue());
                if (StringUtils.isEmpty(value)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(config, field.getType() == Integer.class ? Integer.valueOf(value.trim()) : value);
            }
            return config;
        } catch (ReflectiveOperationException | NumberFormatException e) {
            throw new ReceiptException("cannot build " + type.getSimpleName() + " for bank login " + bankLoginId, e);
        }
    }
}
