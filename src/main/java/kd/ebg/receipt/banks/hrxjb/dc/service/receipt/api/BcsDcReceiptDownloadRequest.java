/*
 * Builds the bank's receipt-query request for one account, day and host serial number, and reads
 * the receipt file name back from the reply. pack formats the transaction date as yyyyMMdd and
 * passes it, the account and the request string to RequestPacker.receiptRequest, which frames the
 * XML. parse first cuts the reply down to the part from "<ap>" with parseRecvMsg. It then has
 * ResponseParser.receiptResponseParse check the head status and extract file_name, and wraps that
 * name in a success response.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.receipt.api;

import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.banks.hrxjb.dc.service.util.RequestPacker;
import kd.ebg.receipt.banks.hrxjb.dc.service.util.ResponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class BcsDcReceiptDownloadRequest extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BcsDcReceiptDownloadRequest.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDate = bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        // The framework's request string is sent as the host serial number, so callers must put
        // that number there.
        String host_serial_no = bankReceiptRequest.getRequestStr();
        return RequestPacker.receiptRequest(accNo, transDate, host_serial_no);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // Dropping everything before "<ap>" lets the XML parser start at the root element; an
        // empty or null reply becomes "" and reaches the parser as such.
        responseStr = parseRecvMsg(responseStr);
        String reportFileName = ResponseParser.receiptResponseParse(responseStr);
        return BankReceiptResponseEB.success(reportFileName);
    }

    /**
     * Returns the text from the first "<ap>" onward, and an empty string for null or empty input.
     * A reply without "<ap>", such as a plain error text, is thrown as the bank's error.
     */
    public static String parseRecvMsg(String input) {
        String flag = "<ap>";
        if (!StringUtils.isEmpty(input)) {
            int index = input.indexOf(flag);
            if (index < 0) {
                throw new ReceiptException(String.format(ResManager.loadKDString("银行响应报文异常：%s", "BcsDcReceiptDownloadRequest_1", "ebg-receipt-banks-hrxjb-dc", new Object[0]), input));
            }
            return input.substring(index);
        }
        return "";
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        // Uses the same transaction code that RequestPacker.receiptRequest writes into the message
        // head.
        return BcsDcConstants.receipt_tr_code;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易明细查询", "BcsDcReceiptDownloadRequest_0", "ebg-receipt-banks-hrxjb-dc", new Object[0]);
    }

    /**
     * Only delegates to the base class and adds no extra connection settings.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
    }
}
