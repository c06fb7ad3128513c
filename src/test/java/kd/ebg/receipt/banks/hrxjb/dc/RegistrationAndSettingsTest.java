/*
 * Checks what HRXJB_DC registers with the host and how its settings follow the bank login held in
 * EBContext. Before each test the context is pointed at the "settings-test" login and that login's
 * settings map is emptied, so a value put in one test never reaches the next.
 */
package kd.ebg.receipt.banks.hrxjb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BcsDcCommConfig;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegistrationAndSettingsTest {
    private Map<String, String> settings;

    @BeforeEach
    void newBankLogin() {
        // The context is set first so BankBusinessConfig and BcsDcCommConfig read this login's map
        // during the test.
        EBContext.getContext().setBankLoginID("settings-test");
        settings = EBConfigBuilder.getInstance().getSettings("settings-test");
        settings.clear();
    }

    @Test
    void registersTheBankVersion() {
        HRXJBDcMetaDataImpl metaData = new HRXJBDcMetaDataImpl();
        metaData.init();
        // init() registers the template under the version ID "HRXJB_DC", with TCP, GBK and a
        // timeout of 3.
        FBEMetaDataTemplate template = FBEMetaDataTemplate.getRegistered("HRXJB_DC");
        assertEquals(Arrays.asList("TCP", "GBK", 3),
                Arrays.asList(template.getExchangeProtocol(), template.getCharSet(), template.getTimeOut()));

        BankMetaDataCollector collector = metaData;
        BankVersionMetaInfo info = collector.getBankVersionMetaInfo();
        assertEquals(Arrays.asList("HRXJB_DC", "HRXJB", "湖南银行", "湖南银行直联版"), Arrays.asList(
                info.getBankVersionID(), info.getBankShortName(), info.getBankName(), info.getBankVersionName()));
        // With no system property the count is 0. A numeric property such as "4" is taken, and a
        // non-number such as "four" falls back to 0.
        assertEquals(0, info.getConcurrentCount());
        try {
            System.setProperty("HRXJB_DC_concurrentCount", "4");
            assertEquals(4, collector.getBankVersionMetaInfo().getConcurrentCount());
            System.setProperty("HRXJB_DC_concurrentCount", "four");
            assertEquals(0, collector.getBankVersionMetaInfo().getConcurrentCount());
        } finally {
            // The property is cleared even when an assertion fails, so later tests see the default
            // count.
            System.clearProperty("HRXJB_DC_concurrentCount");
        }

        List<BankLoginConfig> fields = collector.getBankLoginExtraConfig();
        // The field order matters to the index checks below: 1 is frontProxy_Port (an integer up
        // to 65535), 2 and 3 are the read-only protocol and timeout, and 0, ACROSS, stays
        // editable.
        assertEquals("ACROSS=ACROSS frontProxy_Port=2359 frontProxyProtocol=http timeout=5", fields.stream()
                .map(field -> field.getKey() + "=" + field.getDefaultValue()).collect(Collectors.joining(" ")));
        assertTrue(fields.get(1).isInteger());
        assertEquals(65535, fields.get(1).getMaxValueNum());
        assertTrue(fields.get(2).isReadOnly() && fields.get(3).isReadOnly() && !fields.get(0).isReadOnly());

        // The order is checked as well, since ReceiptTaskExample.run lets the last matching class
        // win.
        assertEquals(Arrays.asList(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class, FileReceiptImpl.class),
                collector.getBizImplClasses());
        assertTrue(collector.getBatchSeqIDClasses().isEmpty() && collector.getDetailSeqIDClasses().isEmpty());
        assertEquals("HRXJB_DC", collector.getPropertyConfig().getBankVersionID());
    }

    @Test
    void summaryFieldSwitchFollowsTheBankLogin() {
        List<PropertyConfigItem> items = new BankBusinessConfig().getAllPropertyConfigItems();
        assertEquals("HRXJB_CMP_DETAIL_EXP", items.get(items.size() - 1).getKey());
        // With no value the switch is off. "PostScript" turns it on, and another value such as
        // "purpost" turns it off again.
        assertFalse(BankBusinessConfig.isPostscript2Exp());
        settings.put("HRXJB_CMP_DETAIL_EXP", "PostScript");
        assertTrue(BankBusinessConfig.isPostscript2Exp());
        settings.put("HRXJB_CMP_DETAIL_EXP", "purpost");
        assertFalse(BankBusinessConfig.isPostscript2Exp());
    }

    @Test
    void frontProxySettingsOfTheContextsBankLogin() {
        BcsDcCommConfig unset = BcsDcCommConfig.getInstance();
        // With nothing set in the login's map, the protocol comes back as "http".
        assertEquals("http", unset.getFrontProxyProtocol());
        settings.put("frontProxy_Port", "2360");
        settings.put("frontProxyProtocol", "https");
        // A new instance is taken after the puts. The test does not check whether the earlier
        // instance sees the change.
        BcsDcCommConfig config = BcsDcCommConfig.getInstance();
        assertEquals(Integer.valueOf(2360), config.getFrontProxyPort());
        assertEquals("https", config.getFrontProxyProtocol());
    }
}
