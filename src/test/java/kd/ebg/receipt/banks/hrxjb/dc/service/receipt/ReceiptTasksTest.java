package kd.ebg.receipt.banks.hrxjb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bankstandin.HunanBankStandIn;
import example.ReceiptTaskExample;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hrxjb.dc.HRXJBDcMetaDataImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The receipt tasks against the bank's stand-in, joined as the host joins them.
 */
class ReceiptTasksTest {
    /**
     * The relative path is resolved against the working directory, so the tests must run from the
     * project root.
     */
    private static final Path DATA_FILE = Paths.get("stubs/sample-transactions.txt");
    private static final String ACCOUNT = "6222000011112222";

    @TempDir
    static Path dir;
    static HunanBankStandIn bank;
    static HRXJBDcMetaDataImpl metaData;

    @BeforeAll
    static void startBank() throws IOException {
        // The root is set before any service stores a file, so the backup folders land inside the
        // temp dir.
        System.setProperty(FileStorageUtil.STORAGE_ROOT, dir.resolve("storage").toString());
        bank = new HunanBankStandIn(DATA_FILE, dir.resolve("push"), 3);
        metaData = new HRXJBDcMetaDataImpl();
        metaData.init();
    }

    @AfterAll
    static void stopBank() throws IOException {
        bank.close();
    }

    /**
     * The login must come before newTask, because the task takes its login and version from the
     * context that login() sets.
     */
    private static DownloadListTask task(String receiptAchieveWay, String accNo, String date) {
        ReceiptTaskExample.login(bank, metaData, receiptAchieveWay);
        return ReceiptTaskExample.newTask(accNo, LocalDateUtil.parserDate(date));
    }

    /**
     * The file names that the data file's rows of the account and day give.
     */
    private static List<String> expectedNames(String accNo, String date) throws IOException {
        // Each row of the account and day gives account_date_serial_amount_flag.pdf from fields 0,
        // 1, 5, 24 and 23. For example, serial HS1, amount 1000.00 and flag C on 20240105 give
        // 6222000011112222_20240105_HS1_1000.00_C.pdf. split without a limit drops trailing empty
        // fields, which is harmless while the amount is filled.
        return Files.readAllLines(DATA_FILE, StandardCharsets.UTF_8).stream().map(line -> line.split("\\|"))
                .filter(row -> row[0].equals(accNo) && row[1].equals(date))
                .map(row -> accNo + "_" + date + "_" + row[5] + "_" + row[24] + "_" + row[23] + ".pdf")
                .collect(Collectors.toList());
    }

    /**
     * Does what the first step of run() does, without going through match().
     */
    private static List<DownloadListDetail> fetch(DownloadListTask task) {
        List<DownloadListDetail> details = new BankReceiptFetchListImpl().doBiz(ReceiptTaskExample.request(task)).getData();
        ReceiptTaskExample.store(task, details);
        // The status is moved only after the details are stored, so a request built afterwards
        // matches the download service.
        task.setStatus(TaskStatus.DOWNLOADING.getId());
        return details;
    }

    private static Path backupFolder(DownloadListTask task) {
        return Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate("HRXJB_DC", task.getAccNo(),
                LocalDateUtil.formatDate(task.getTransDate())));
    }

    @Test
    void handlersMatchOnlyTheirStatus() {
        BankReceiptFetchListImpl fetchList = new BankReceiptFetchListImpl();
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        // A null status matches neither service. PROCESSING matches only the list fetch and
        // DOWNLOADING only the download, and a null request matches neither.
        for (Integer status : Arrays.asList(null, TaskStatus.PROCESSING.getId(), TaskStatus.DOWNLOADING.getId())) {
            BankReceiptHandleRequest request = BankReceiptHandleRequest.builder().taskStatus(status).build();
            assertEquals(Integer.valueOf(TaskStatus.PROCESSING.getId()).equals(status), fetchList.match(request));
            assertEquals(Integer.valueOf(TaskStatus.DOWNLOADING.getId()).equals(status), download.match(request));
        }
        assertFalse(fetchList.match(null) || download.match(null));
    }

    @Test
    void fetchesTheListInlineFromADetailFileBySftpAndThroughTheProxy() throws IOException {
        // SFTP on two dates, and bank_login on one of them, so the same day is fetched both ways.
        for (String[] run : new String[][]{{"sftp", "20240105"}, {"sftp", "20240106"}, {"bank_login", "20240106"}}) {
            List<DownloadListDetail> details = fetch(task(run[0], ACCOUNT, run[1]));
            assertEquals(expectedNames(ACCOUNT, run[1]),
                    details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
            details.forEach(detail -> assertTrue(Files.isRegularFile(dir.resolve("push").resolve(detail.getFileLink()))));
        }
    }

    @Test
    void aDayWithoutTransactionsOrAFailingReplyThrowsTheBanksWords() {
        String noRows = assertThrows(ReceiptException.class, () -> fetch(task("sftp", ACCOUNT, "20240107"))).getMessage();
        assertTrue(noRows.contains("没有交易信息"), noRows);
        String failing = assertThrows(ReceiptException.class,
                () -> fetch(task("sftp", "6222000099999999", "20240105"))).getMessage();
        assertTrue(failing.contains("E101") && failing.contains("不存在"), failing);
    }

    @Test
    void downloadsBySftpAndRenames() throws IOException {
        DownloadListTask task = task("sftp", ACCOUNT, "20240105");
        List<DownloadListDetail> details = fetch(task);
        // The result is not read. The outcome is checked through the files in the backup folder.
        new BankReceiptDownloadImpl().doBiz(ReceiptTaskExample.request(task));
        for (DownloadListDetail detail : details) {
            String receipt = new String(Files.readAllBytes(backupFolder(task).resolve(detail.getFileName())),
                    StandardCharsets.UTF_8);
            assertTrue(receipt.contains(detail.getFileName().split("_")[2]), receipt);
            // After the rename, nothing is left in the backup folder under the bank's link name.
            assertFalse(Files.exists(backupFolder(task).resolve(detail.getFileLink())));
        }
    }

    @Test
    void keepsAFileAlreadyThereAndThrowsForAFileTheBankDoesNotHold() throws IOException {
        for (String way : Arrays.asList("sftp", "bank_login")) {
            // A separate account keeps this test's backup folder apart from the other tests'.
            DownloadListTask task = task(way, "6222000033334444", "20240105");
            DownloadListDetail detail = new DownloadListDetail();
            detail.setFileLink("receipt_not_at_the_bank.pdf");
            detail.setFileName(way + "_kept.pdf");
            ReceiptTaskExample.store(task, Collections.singletonList(detail));
            task.setStatus(TaskStatus.DOWNLOADING.getId());
            // A file already at the target name must survive the download unchanged, even though
            // the link names a file the bank does not hold.
            Files.write(backupFolder(task).resolve(detail.getFileName()), "kept".getBytes(StandardCharsets.UTF_8));
            new BankReceiptDownloadImpl().doBiz(ReceiptTaskExample.request(task));
            assertEquals("kept", new String(Files.readAllBytes(backupFolder(task).resolve(detail.getFileName())),
                    StandardCharsets.UTF_8));

            // With a name that has no file in the backup folder, the download has to fetch the
            // link, fails, and names the link in its message.
            detail.setFileName(way + "_missing.pdf");
            String message = assertThrows(ReceiptException.class,
                    () -> new BankReceiptDownloadImpl().doBiz(ReceiptTaskExample.request(task))).getMessage();
            assertTrue(message.contains("receipt_not_at_the_bank.pdf"), message);
        }
    }

    @Test
    void aFailingRowBeforeTheLastClosesTheSftpSession() throws InterruptedException {
        DownloadListTask task = task("sftp", ACCOUNT, "20240105");
        // Only the first row is made to fail, so rows after it are never reached, and the SFTP
        // session must still be closed.
        fetch(task).get(0).setFileLink("receipt_not_at_the_bank.pdf");
        assertThrows(ReceiptException.class, () -> new BankReceiptDownloadImpl().doBiz(ReceiptTaskExample.request(task)));
        // The close may show on the server some time after doBiz returns, so the count is polled
        // up to 50 times at 100 ms, about 5 seconds.
        for (int wait = 0; wait < 50 && bank.openSftpSessions() > 0; wait++) {
            Thread.sleep(100);
        }
        assertEquals(0, bank.openSftpSessions());
    }

    @Test
    void wholeTaskThroughTheRegisteredServicesReadsEachReceiptBack() throws Exception {
        DownloadListTask task = task("bank_login", ACCOUNT, "20240106");
        // run() goes through all registered services, ending with FileReceiptImpl, which reads
        // each file name back into receipt info.
        ReceiptTaskExample.run(metaData, task);
        // The names are rebuilt from the parsed fields in the same order as expectedNames, so the
        // equality checks both the values and their order.
        List<String> read = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class).selectByTaskId(task.getId())
                .stream().map(info -> String.join("_", info.get("accNo"), info.get("transDate"), info.get("receiptNo"),
                        info.get("amount"), info.get("cdFlag")) + ".pdf").collect(Collectors.toList());
        assertEquals(expectedNames(ACCOUNT, "20240106"), read);
        for (String name : read) {
            assertTrue(Files.isRegularFile(backupFolder(task).resolve(name)), name);
        }
    }
}
