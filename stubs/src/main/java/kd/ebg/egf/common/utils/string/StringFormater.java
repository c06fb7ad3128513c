// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.utils.string;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class StringFormater {

    /**
     * Pads the value with the pad character up to length bytes in the charset, on the left when
     * left is true.
     */
    public static String formatLen(String value, int length, boolean left, char pad, String charset)
            throws UnsupportedEncodingException {
        String padding = StringUtils.repeat(pad, length - value.getBytes(charset).length);
        return left ? padding + value : value + padding;
    }
}
