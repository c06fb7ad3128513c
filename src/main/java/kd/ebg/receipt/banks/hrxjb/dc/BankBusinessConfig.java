/*
 * Declares the one setting this bank version adds, which picks whether a transaction detail's
 * summary comes from the bank's purpost field or its postscript field. The setting is built once
 * as a static item with a display name, a multi-line description, two labelled choices and purpost
 * as default. getAllPropertyConfigItems appends it to the base additional items, and
 * isPostscript2Exp reads its current value back.
 */
package kd.ebg.receipt.banks.hrxjb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfigType;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        // Returns the same version ID that HRXJBDcMetaDataImpl uses, so this configuration and
        // that metadata refer to one bank version.
        return BcsDcConstants.VERSION_ID;
    }


    /**
     * sourceNames and sourceValues are paired by position: the summary label maps to purpost and
     * the postscript label maps to postscript, and the description lines list the same two choices
     * in the same order.
     */
    private static final PropertyConfigItem HRXJB_CMP_DETAIL_EXP = PropertyConfigItem.builder().key("HRXJB_CMP_DETAIL_EXP").name(ResManager
            .loadKDString("交易明细摘要字段取值",
                    "BankBusinessConfig_0",
                    "ebg-receipt-banks-hrxjb-dc",
                    new Object[0])).desc(ResManager.loadKDString("交易明细摘要取值",
            "BankBusinessConfig_6",
            "ebg-receipt-banks-hrxjb-dc",
            new Object[0]) + "\n"
            + ResManager
            .loadKDString("1)摘要：获取银行摘要(purpost)，默认方式",
                    "BankBusinessConfig_7",
                    "ebg-receipt-banks-hrxjb-dc",
                    new Object[0]) + "\n"
            + ResManager
            .loadKDString("2)附言：获取银行附言(postscript)",
                    "BankBusinessConfig_8",
                    "ebg-receipt-banks-hrxjb-dc",
                    new Object[0]) + "\n")
            .sourceNames(Lists
                    .newArrayList(ResManager.loadKDString("摘要","BankBusinessConfig_4",
                            "ebg-receipt-banks-hrxjb-dc",
                            new Object[0]),
                            ResManager.loadKDString("附言",
                                    "BankBusinessConfig_5",
                                    "ebg-receipt-banks-hrxjb-dc",
                                    new Object[0])))
            .sourceValues(Lists.newArrayList("purpost","postscript")).defaultValues(Lists.newArrayList("purpost"))
            .type(BankPropertyConfigType.COMMON_PARAM.getName()).build();

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the base class's additional items and adds this setting, so the returned
        // list ends with HRXJB_CMP_DETAIL_EXP.
        List<PropertyConfigItem> list = getBankAddtionalPropertyConfigItems();
        list.add(HRXJB_CMP_DETAIL_EXP);
        return list;
    }

    public static boolean isPostscript2Exp() {
        // The comparison ignores case, so POSTSCRIPT also gives true; purpost, any other value or
        // null gives false, and calling it on the literal means a null current value throws
        // nothing.
        return "postscript".equalsIgnoreCase(HRXJB_CMP_DETAIL_EXP.getCurrentValue());
    }
}
