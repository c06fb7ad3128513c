/*
 * Holds this bank version's bank-business settings for the front proxy: a port and a protocol,
 * with the protocol defaulting to http. The annotations map each field to a named configuration
 * entry. getInstance builds a populated instance for the bank login read from the current
 * EBContext, so it only works where that context holds a login.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.receipt;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = BcsDcConstants.VERSION_ID)
public class BcsDcCommConfig {

    /**
     * Declared without a default value, unlike the protocol below.
     */
    @EBConfigMark(name = "frontProxy_Port", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private Integer frontProxyPort;

    @EBConfigMark(name = "frontProxyProtocol", dataType = ConfigDataType.TEXT, configName = "", desc = "", defaultValue = "http")
    private String frontProxyProtocol;

    public Integer getFrontProxyPort() {
        return frontProxyPort;
    }

    public void setFrontProxyPort(Integer frontProxyPort) {
        this.frontProxyPort = frontProxyPort;
    }

    public String getFrontProxyProtocol() {
        return frontProxyProtocol;
    }

    public void setFrontProxyProtocol(String frontProxyProtocol) {
        this.frontProxyProtocol = frontProxyProtocol;
    }

    /**
     * The bank login comes from the context, not a parameter, so callers cannot ask for another
     * login's settings.
     */
    public static BcsDcCommConfig getInstance() {
        String bankLoginId = EBContext.getContext().getBankLoginID();
        return EBConfigBuilder.getInstance().buildConfig(BcsDcCommConfig.class, bankLoginId);
    }

}
