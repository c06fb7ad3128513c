/*
 * Holds the three raw string values that ResponseParser keeps from each transaction record: host
 * serial number, debit/credit flag and amount, taken from fields 5, 23 and 24.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.util;

public class FileInfo {
    /**
     * 主机流水号
     */
    private String HOST_SERIAL_NO ;
    /**
     * 借贷标志
     */
    private String CRDR_FLAG ;
    /**
     * 金额
     */
    private String AMT ;

    public String getHOST_SERIAL_NO() {
        return HOST_SERIAL_NO;
    }

    public void setHOST_SERIAL_NO(String HOST_SERIAL_NO) {
        this.HOST_SERIAL_NO = HOST_SERIAL_NO;
    }

    public String getCRDR_FLAG() {
        return CRDR_FLAG;
    }

    public void setCRDR_FLAG(String CRDR_FLAG) {
        this.CRDR_FLAG = CRDR_FLAG;
    }

    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

}
