/*
 * Builds the download list for a task in the PROCESSING state. doBiz loads the task and queries
 * the bank's detail interface for its account and date. It parses the reply into entries carrying
 * host serial number, amount and debit/credit flag. For each entry it calls the receipt interface
 * with the serial number to get the file link, then pairs that link with a local file name made of
 * account, date, serial, amount and flag. An empty list is raised as an error instead of being
 * returned.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.receipt;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.banks.hrxjb.dc.service.detail.BcsDcDetailImpl;
import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.api.BcsDcReceiptDownloadRequest;
import kd.ebg.receipt.banks.hrxjb.dc.service.util.FileInfo;
import kd.ebg.receipt.banks.hrxjb.dc.service.util.ResponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 湖南银行获取回单文件列表
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    /**
     * Both are filled from the Spring context by init, which doBiz calls before any use.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    /**
     * Accepts only requests whose task status equals the PROCESSING id; a null request or null
     * status returns false.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        // The task record supplies the account number and transaction date used for both bank
        // requests.
        DownloadListTask task = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = task.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(task.getTransDate());
        //从明细接口中，获取报文的唯一标识，然后解析成对应的文件名列表
        //文件名=账号_交易日期_主机流水号_交易金额_借贷标志.pdf
        BankReceiptRequest bankDetailRequest = BankReceiptRequest.builder()
                .accNo(accNo)
                .transDate(task.getTransDate())
                .build();
        IBankReceipt detailReceipt = new BcsDcDetailImpl();
        BankReceiptResponseEB detailResponse = detailReceipt.doBiz(bankDetailRequest);
        // Parsing also receives the task, and each parsed FileInfo yields one list row below.
        List<FileInfo> fileInfos = ResponseParser.detailResponseParser(task, detailResponse.getData());
        BankReceiptRequest receiptRequest = BankReceiptRequest.builder()
                .accNo(accNo)
                .transDate(task.getTransDate())
                .build();
        for (FileInfo info : fileInfos) {
            //用主机流水号再请求一次回单接口，拿到fileLink字段
            String host_serial_no = info.getHOST_SERIAL_NO();
            String crdr_flag = info.getCRDR_FLAG();
            String amt = info.getAMT();
            // One request object is reused for every entry; only its request string is replaced
            // with the current serial number before each call.
            receiptRequest.setRequestStr(host_serial_no);
            IBankReceipt receiptDownloadRequest = new BcsDcReceiptDownloadRequest();
            BankReceiptResponseEB receiptResponseEB = receiptDownloadRequest.doBiz(receiptRequest);
            // The reply data becomes the row's file link, which the download step fetches and then
            // renames to the name built next.
            String reportFileName = receiptResponseEB.getData();
            StringBuilder newFileName = new StringBuilder();
            // For example, with account A, date D, serial S, amount M and flag F, the name is A,
            // D, S, M and F joined by RECEIPTSEPERATOR, plus .pdf. BcsDcFileParser reads the
            // fields back at positions 0 to 4.
            newFileName.append(accNo).append(BcsDcConstants.RECEIPTSEPERATOR).append(transDateStr)
                    .append(BcsDcConstants.RECEIPTSEPERATOR).append(host_serial_no)
                    .append(BcsDcConstants.RECEIPTSEPERATOR).append(amt)
                    .append(BcsDcConstants.RECEIPTSEPERATOR).append(crdr_flag).append(".pdf");
            DownloadListDetail detail = new DownloadListDetail();
            detail.setFileLink(reportFileName);
            detail.setFileName(newFileName.toString());
            result.add(detail);
        }
        // When no rows were built, an exception is raised instead of returning success with an
        // empty list.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-hrxjb-dc", new Object[0]));

        }

        return BankReceiptHandleResponseEB.success(result);
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "BCS_DC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取湖南银行回单文件列表", "BankReceiptFetchListImpl_1", "ebg-receipt-banks-hrxjb-dc", new Object[0]);
    }
}
