// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.query;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * The host's receipt file handling: reads each downloaded file's name with the bank version's
 * file parser, found through the plug-in's ServiceLoader registration, and keeps the receipt info.
 */
public class FileReceiptImpl extends AbstractBankReceiptHandleImpl {

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        return request != null && request.getTaskStatus() != null
                && request.getTaskStatus() == TaskStatus.DOWNLOADED.getId();
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        AbstractFileParser parser = findParser(request.getBankVersionId());
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(request.getBankVersionId(),
                request.getAccNo(), LocalDateUtil.formatDate(request.getTransDate()));
        List<DownloadListDetail> details = SpringContextUtil.getBean(DownloadListDetailService.class)
                .selectByRefId(request.getTaskId());
        for (DownloadListDetail detail : details) {
            File file = new File(bakFilePath, detail.getFileName());
            if (!file.isFile()) {
                throw new ReceiptException("receipt file missing from the backup folder: " + file);
            }
            parser.parse(detail.getFileName());
            Map<String, String> info = new LinkedHashMap<>();
            info.put("accNo", parser.getAccNo());
            info.put("transDate", LocalDateUtil.formatDate(parser.getDate()));
            info.put("receiptNo", parser.getReceiptNo());
            info.put("amount", parser.getAmount());
            info.put("cdFlag", parser.getCdFlag());
            info.put("filePath", file.getPath());
            SpringContextUtil.getBean(EBCReceiptInfoJsonService.class).save(request.getTaskId(), info);
        }
        return BankReceiptHandleResponseEB.success(details);
    }

    private static AbstractFileParser findParser(String bankVersionId) {
        for (AbstractFileParser parser : ServiceLoader.load(AbstractFileParser.class)) {
            if (parser.getBankVersion().equals(bankVersionId)) {
                return parser;
            }
        }
        throw new ReceiptException("no receipt file parser registered for bank version " + bankVersionId);
    }

    @Override
    public String getDeveloper() {
        return "host";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "receipt file handling";
    }
}
