/*
 * Holds the fixed codes shared by this bank version: the version ID, transaction codes for detail
 * and receipt requests, message flag values and separators.
 */
package kd.ebg.receipt.banks.hrxjb.dc.constant;

public class BcsDcConstants {

    public static final String VERSION_ID = "HRXJB_DC";

    public static final String RECEIPTSEPERATOR = "_";
    
    public static final String detail_tr_code = "200110";
    
    public static final String receipt_tr_code = "200219";
    
    public static final String MSG_IsEncrypt = "0";
    
    public static final String MSG_Reserved = "0";
    
    /**
     * Escaped for regular expressions, so splitting on it matches a literal pipe rather than
     * acting as alternation.
     */
    public static final String SEPARATOR = "\\|";
}
