/*
 * Builds the transaction-detail query for one account and day and extracts the usable part of the
 * bank's reply. pack formats the date as yyyyMMdd and passes account and date to RequestPacker.
 * parse logs the raw reply, trims it with parseRecvMsg and wraps the rest as a successful
 * response. The transaction code comes from BcsDcConstants.detail_tr_code.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.detail;

import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.banks.hrxjb.dc.service.util.RequestPacker;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class BcsDcDetailImpl extends AbstractBankReceiptImpl implements IBankReceipt {

	private static EBGLogger logger = EBGLogger.getInstance().getLogger(BcsDcDetailImpl.class);

	@Override
	public String pack(BankReceiptRequest bankDetailRequest) {
		String accNo = bankDetailRequest.getAccNo();
		String transDate = bankDetailRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		String request = RequestPacker.detailRequest(accNo, transDate);
		logger.info("长沙银行——明细请求-{}-{}：{}",accNo,transDate, request);
		return request;
	}

	@Override
	public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
		String accNo = request.getAccNo();
		// Uses the same format as pack, so the logged account and date pair a reply with its
		// request.
		String transDate = request.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		logger.info("长沙银行——明细响应-{}-{}：{}",accNo,transDate, responseStr);
		// Any reply that gets past this call is reported as success: a reply without <ap> throws
		// ReceiptException from parseRecvMsg instead, and an empty reply yields an empty
		// successful body.
		responseStr = parseRecvMsg(responseStr);
		return BankReceiptResponseEB.success(responseStr);
	}

	/**
	 * 从响应报文中提取出需要解析的字符串
	 * @param recvMsg 全部响应字符串
	 * @return 提取出来的待解析字符串
	 */
	public static String parseRecvMsg(String recvMsg){
		String stringStart = "<ap>";
		String resultString = "";
		// Null or empty input returns "". A reply without "<ap>", such as a plain error text, is
		// thrown as the bank's error.
		if (!StringUtils.isEmpty(recvMsg)) {
			int startIndex = recvMsg.indexOf(stringStart);
			if (startIndex < 0) {
				throw new ReceiptException(String.format(ResManager.loadKDString("银行响应报文异常：%s",
						"BcsDcDetailImpl_1",
						"ebg-receipt-banks-hrxjb-dc",
						new Object[0]), recvMsg));
			}
			// Keeps the tag itself: for HEAD<ap>BODY</ap> the result is <ap>BODY</ap>, and
			// everything before the first <ap> is dropped.
			resultString = recvMsg.substring(startIndex);
		}
		return resultString;
	}


	@Override
	public String getDeveloper() {
		return "dev";
	}

	@Override
	public String getBizCode() {
		return BcsDcConstants.detail_tr_code;
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("交易明细查询",
				"BcsDcDetailImpl_0",
				"ebg-receipt-banks-hrxjb-dc",
				new Object[0]);
	}

	@Override
	public void configFactory(ConnectionFactory factory) {
		// Only delegates to the base class and adds no bank-specific connection settings.
		super.configFactory(factory);
	}
}
