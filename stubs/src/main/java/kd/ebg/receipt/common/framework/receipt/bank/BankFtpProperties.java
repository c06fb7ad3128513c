// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

/**
 * How a bank login gets its receipt files: "sftp" from the bank's push server, or "bank_login"
 * through the front proxy.
 */
@EBConfigMarkType(configType = ConfigType.BANKBUSINESS)
public class BankFtpProperties {

    @EBConfigMark(name = "receiptAchieveWay")
    private String receiptAchieveWay;

    @EBConfigMark(name = "ftpPath")
    private String ftpPath;

    @EBConfigMark(name = "frontProxyPath")
    private String frontProxyPath;

    @EBConfigMark(name = "sftpHost")
    private String host;

    @EBConfigMark(name = "sftpPort", defaultValue = "22")
    private Integer port;

    @EBConfigMark(name = "sftpUser")
    private String user;

    @EBConfigMark(name = "sftpPassword")
    private String password;

    public String getReceiptAchieveWay() {
        return receiptAchieveWay;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public String getFrontProxyPath() {
        return frontProxyPath;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
