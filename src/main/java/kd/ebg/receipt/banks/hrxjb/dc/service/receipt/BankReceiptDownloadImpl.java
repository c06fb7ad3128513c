/*
 * Downloads the receipt files listed for a task in the DOWNLOADING state into a backup folder for
 * that account and date. doBiz loads the task's detail rows and reads the bank login's FTP
 * settings. When the channel is sftp and rows exist, it opens one SFTP session. It then passes
 * that shared session to download for each row in order, flagging the last row. download skips
 * rows whose target file already exists; otherwise it fetches the file by its link through SFTP or
 * the bank login API and renames it to the row's file name.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 湖南银行下载回单文件
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    /**
     * Both services are filled from the Spring context by init, which doBiz calls before any use;
     * they stay null until then.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    /**
     * Accepts only requests whose task status equals the DOWNLOADING id; a null request or null
     * status returns false instead of being dereferenced.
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

        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        ChannelSftp sftp = null;
        String bankLogin = request.getBankLoginId();
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // An empty list for this task id gives a success response with no rows, and no SFTP
        // session is opened.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Settings are resolved per bank login, and getReceiptAchieveWay picks the channel. With a
        // value other than sftp or bank_login, nothing is fetched and a row passes only if its
        // file already sits under the backup path.
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);
        // The session is opened only for the sftp channel with rows to download; otherwise it stays
        // null and is passed on unused.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp") && !downloadListDetails.isEmpty()) {
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp(bankLogin);
            }
        }
        boolean isLastFile = false;
        List<DownloadListDetail> result = new ArrayList<>(downloadListDetails.size());
        // Every row of this task shares one backup folder, built from bank version, account and
        // formatted transaction date. download both checks for existing files and writes new ones
        // there.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        for (int i = 0; i < downloadListDetails.size(); i++) {
            // Only the final index sets isLastFile, so download closes the shared session after
            // that row. For example, with 3 rows, indexes 0 and 1 pass false and index 2 passes
            // true.
            if (i == downloadListDetails.size() - 1) {
                isLastFile = true;
            }
            DownloadListDetail downloadListDetail = downloadListDetails.get(i);
            // A ReceiptException thrown by download leaves the loop. Later rows are not attempted
            // and no partial result is returned.
            DownloadListDetail detail = download(downloadListDetail, bakFilePath, bankLogin, isLastFile, bankFtpProperties, sftp);
            result.add(detail);
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    public DownloadListDetail download(DownloadListDetail detail, String bakFilePath, String bankLogin, boolean isLastFile, BankFtpProperties bankFtpProperties, ChannelSftp sftp) {

        boolean result = true;
        // Stays the root directory when the configured FTP path is empty.
        String ftpPath = "/";
        // Keeps the caller's session so the finally block can tell whether this call replaced it
        // with its own.
        ChannelSftp sharedSftp = sftp;
        String accNo = detail.getAccNo();
        LocalDate transDate = detail.getTransDate();
        try {
            File receiptFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + detail.getFileName());
            // An existing file under the row's file name counts as done, without contacting the
            // bank.
            if (receiptFile.exists()) {
                return detail;
            }
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                // The reassignment stays local to this call, so a session reopened here is closed
                // after this file.
                if (SFTPUtils.getInstance().isAbort(sftp)) {
                    sftp = SFTPUtils.getInstance().getSftp(bankLogin);
                }
                if (StringUtils.isNotEmpty(bankFtpProperties.getFtpPath())) {
                    ftpPath = bankFtpProperties.getFtpPath();
                }
                // Fetches the remote file named by the file link into the backup folder; a false
                // result is turned into an exception below.
                result = SFTPUtils.getInstance().downloadSingleFile(ftpPath, detail.getFileLink(), bakFilePath, sftp);
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                // Uses the bank's API with the row's account and date instead of SFTP.
                BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
                result = bankReceiptApiUtil.downloadReceiptFile(detail.getFileLink(), bakFilePath);
            }
            if (!result) {
                throw new ReceiptException(String.format(ResManager.loadKDString("回单文件下载失败:%s", "BankReceiptDownloadImpl_3", "ebg-receipt-banks-hrxjb-dc", new Object[0]), detail.getFileLink()));
            }

            // The download lands under its link name and is then renamed to the row's file name,
            // so a later run finds it at the check above and skips it.
            File file = FileCommonUtils.getFileByPath(bakFilePath + File.separator + detail.getFileLink());
            if (!file.exists()) {
                throw new ReceiptException(String.format(ResManager.loadKDString("回单文件不存在:%s", "BankReceiptDownloadImpl_4", "ebg-receipt-banks-hrxjb-dc", new Object[0]), detail.getFileLink()));
            }
            FileCommonUtils.moveFile(file, bakFilePath, detail.getFileName());
        } catch (Exception e) {
            result = false;
            String msg = ErrorMsgUtil.getSFTPErrorMSG(detail.getFileLink(), e.getMessage());
            throw new ReceiptException(msg, e);
        } finally {
            // Runs on success, on skip and on failure, so the session is closed even if the last
            // file was already present, and after a failure, which stops the remaining rows.
            if (isLastFile || !result || sftp != sharedSftp) {
                SFTPUtils.getInstance().close(sftp);
            }
        }
        return detail;

    }

    public String getDeveloper() {
        return null;
    }

    /**
     * The fixed business code and the localized description identify this handler to the
     * framework.
     */
    public String getBizCode() {
        return "BCS_DC_BankReceiptDownload";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("湖南银行回单文件下载", "BankReceiptDownloadImpl_2", "ebg-receipt-banks-hrxjb-dc", new Object[0]);
    }
}
