// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

/**
 * Reads a bank version's receipt file name: the name without its extension, split on
 * getFileSplit() taken literally.
 */
public abstract class AbstractFileParser {
    private String[] parsed = new String[0];

    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        parsed = name.split(Pattern.quote(getFileSplit()), -1);
    }

    public String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();

    public abstract String getAmount();

    public abstract String getCdFlag();
}
