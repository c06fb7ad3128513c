/*
 * Describes one bank version to the receipt framework: its identity and display texts, connection
 * defaults, extra login fields, the service classes that do receipt work, and its property
 * configuration. The init methods fill fields of the template, and the getters hand lists and
 * metadata to the collector. The version ID comes from BcsDcConstants and matches
 * BankBusinessConfig, an instance of which getPropertyConfig returns. Receipt list fetching,
 * receipt download and receipt file handling are the registered services, and no sequence-ID
 * creators are supplied.
 */
package kd.ebg.receipt.banks.hrxjb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class HRXJBDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Serves both as the key of the cross-bank login field and as that field's default value.
     */
    public final static String ACROSS = "ACROSS";
    @Override
    public void baseConfigInit() {
        // Requests use TCP and are encoded as GBK; the timeout value 3 is passed to the template
        // as is.
        this.setExchangeProtocol("TCP");
        this.setTimeOut(3);
        this.setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        // One localized resource key supplies the bank name, the description and the single key
        // name, so changing that resource changes all three.
        this.setBankName(ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                "ebg-receipt-banks-hrxjb-dc",new Object[0]));
        this.setBankVersionID(BcsDcConstants.VERSION_ID);
        this.setBankShortName("HRXJB");
        this.setBankVersionName(ResManager.loadKDString("湖南银行直联版","BcsDcMetaDataImpl_1",
                "ebg-receipt-banks-hrxjb-dc",new Object[0]));
        this.setDescription(ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                "ebg-receipt-banks-hrxjb-dc",new Object[0]));
        this.setKeyNames(Lists.newArrayList(
                ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0])
        ));
    }

    @Override
    public BankVersionMetaInfo getBankVersionMetaInfo() {
        // The concurrency limit comes from a JVM system property: for example
        // -DHRXJB_DC_concurrentCount=4 gives 4, while an absent, empty or non-numeric value leaves
        // it at 0 because the parse failure is caught and ignored.
        String concurrentCountKey = "HRXJB_DC_concurrentCount";
        int concurrentCount = 0;

        try {
            String value = System.getProperty(concurrentCountKey);
            if (!StringUtils.isEmpty(value)) {
                concurrentCount = Integer.parseInt(value);
            }
        } catch (Exception ex) {
        }
        // Repeats the identity values set in metaDataInit, so the two places must be changed
        // together to stay consistent.
        return BankVersionMetaInfo.builder()
                .bankShortName("HRXJB")
                .bankName(ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0]))
                .bankVersionID(BcsDcConstants.VERSION_ID)
                .bankVersionName(ResManager.loadKDString("湖南银行直联版","BcsDcMetaDataImpl_1",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0]))
                .description(ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0]))
                .keyNames(Lists.newArrayList(ResManager.loadKDString("湖南银行","BcsDcMetaDataImpl_0",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0]))).concurrentCount(concurrentCount).build();
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Adds four login fields: the cross-bank flag defaulting to ACROSS, the proxy port
        // defaulting to 2359 and limited to integers up to 65535, and the proxy protocol and
        // timeout, shown read-only as http and 5 minutes.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(ACROSS,
                        ResManager.loadKDString("支持跨行代发标志","BcsDcMetaDataImpl_2",
                                "ebg-receipt-banks-hrxjb-dc",new Object[0]),
                        ResManager.loadKDString("正式环境填写ACROSS,测试环境填写1","BcsDcMetaDataImpl_3",
                                "ebg-receipt-banks-hrxjb-dc",new Object[0]),
                        ACROSS,false,false),
                BankLoginConfigUtil.getBankLoginConfig("frontProxy_Port",
                        ResManager.loadKDString("金蝶代理服务器端口号","BcsDcMetaDataImpl_4",
                                "ebg-receipt-banks-hrxjb-dc",new Object[0]),
                        ResManager.loadKDString("批量付款和交易明细业务所需","BcsDcMetaDataImpl_5",
                                "ebg-receipt-banks-hrxjb-dc",new Object[0]), "2359",false,false)
                        .set2Integer().set2MaxValueNum(65535),
                BankLoginConfigUtil.getBankLoginConfig("frontProxyProtocol",ResManager.loadKDString(
                        "金蝶代理服务器通讯协议","BcsDcMetaDataImpl_6",
                        "ebg-receipt-banks-hrxjb-dc",new Object[0]), "http")
                        .set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("金蝶代理服务器超时时间(min)",
                        "BcsDcMetaDataImpl_7","ebg-receipt-banks-hrxjb-dc"
                        ,new Object[0]),
                        "5")
                        .set2ReadOnly());
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {

        // Lists the three services in the order listing, downloading, then file processing, as the
        // inline notes label them.
        return Lists.newArrayList(

                BankReceiptFetchListImpl.class,//网银电子回单列表获取服务
                BankReceiptDownloadImpl.class,//网银电子回单下载服务
                FileReceiptImpl.class//电子回单文件处理
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Both sequence-ID getters return new empty lists, so this version provides no batch or
        // detail sequence-ID creators.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Creates a new BankBusinessConfig on each call; its setting item is static, so every
        // instance shares the same item.
        return new BankBusinessConfig();
    }
}
