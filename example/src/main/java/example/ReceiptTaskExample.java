package example;

import bankstandin.HunanBankStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hrxjb.dc.HRXJBDcMetaDataImpl;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * Does the host platform's part for one whole receipt task against the bank's stand-in:
 * arguments are the data file, the account, the date (yyyyMMdd) and the retrieval way (sftp or
 * bank_login).
 */
public class ReceiptTaskExample {
    /**
     * Every task from newTask carries this login ID, and every login() call writes under it, so
     * each login() replaces the settings of the one before.
     */
    public static final String BANK_LOGIN_ID = "hrxjb-login-1";
    /**
     * IDs start at 1 and rise by one for each newTask call in the JVM, so tasks saved by several
     * tests never share an ID.
     */
    private static final AtomicLong TASK_IDS = new AtomicLong();

    public static void main(String[] args) throws Exception {
        // A wrong argument count ends the process with code 2 before anything is started.
        if (args.length != 4) {
            System.err.println("usage: <data file> <account> <yyyyMMdd> <sftp|bank_login>");
            System.exit(2);
        }
        // A temporary root is made only when the property is unset, so a root given with -D is
        // kept.
        if (System.getProperty(FileStorageUtil.STORAGE_ROOT) == null) {
            System.setProperty(FileStorageUtil.STORAGE_ROOT, Files.createTempDirectory("hrxjb-storage").toString());
        }
        int exitCode = 0;
        try (HunanBankStandIn bank = new HunanBankStandIn(Paths.get(args[0]),
                Files.createTempDirectory("hrxjb-push"), 3)) {
            HRXJBDcMetaDataImpl metaData = register();
            login(bank, metaData, args[3]);
            run(metaData, newTask(args[1], LocalDateUtil.parserDate(args[2])));
        } catch (ReceiptException e) {
            System.out.println("receipt task failed: " + e.getMessage());
            exitCode = 1;
        }
        System.exit(exitCode);
    }

    /**
     * Registers HRXJB_DC as the host does and prints what it registered.
     */
    public static HRXJBDcMetaDataImpl register() {
        HRXJBDcMetaDataImpl metaData = new HRXJBDcMetaDataImpl();
        metaData.init();
        BankVersionMetaInfo info = metaData.getBankVersionMetaInfo();
        System.out.printf("registered %s %s (%s %s), concurrency %d%n", info.getBankVersionID(),
                info.getBankVersionName(), info.getBankShortName(), info.getBankName(), info.getConcurrentCount());
        for (BankLoginConfig field : metaData.getBankLoginExtraConfig()) {
            System.out.printf("  login field %s = %s (%s)%s%s%n", field.getKey(), field.getDefaultValue(),
                    field.getName(), field.isInteger() ? ", integer up to " + field.getMaxValueNum() : "",
                    field.isReadOnly() ? ", read-only" : "");
        }
        for (Class<? extends IBankService> service : metaData.getBizImplClasses()) {
            System.out.println("  service " + service.getName());
        }
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            System.out.printf("  property %s one of %s, default %s%n", item.getKey(), item.getSourceValues(),
                    item.getDefaultValues());
        }
        return metaData;
    }

    /**
     * One bank login: the login fields' defaults, the stand-in's addresses and SFTP login, and the
     * retrieval way; the context is set to it.
     */
    public static void login(HunanBankStandIn bank, HRXJBDcMetaDataImpl metaData, String receiptAchieveWay) {
        // The map is changed in place. Later reads through EBConfigBuilder for this login see
        // these values, as the settings test shows.
        Map<String, String> settings = EBConfigBuilder.getInstance().getSettings(BANK_LOGIN_ID);
        // clear() drops keys left by an earlier login() under the same ID, for example the
        // previous receiptAchieveWay.
        settings.clear();
        metaData.getBankLoginExtraConfig().forEach(field -> settings.put(field.getKey(), field.getDefaultValue()));
        settings.put("ip", bank.host());
        settings.put("port", String.valueOf(bank.frontMachinePort()));
        settings.put("frontProxy_Port", String.valueOf(bank.frontProxyPort()));
        settings.put("sftpHost", bank.host());
        settings.put("sftpPort", String.valueOf(bank.pushServerPort()));
        settings.put("sftpUser", HunanBankStandIn.SFTP_USER);
        settings.put("sftpPassword", HunanBankStandIn.SFTP_PASSWORD);
        // The way is stored as given, with no check against sftp or bank_login.
        settings.put("receiptAchieveWay", receiptAchieveWay);
        // The services find the settings above through the context's bank login ID, so the context
        // must name BANK_LOGIN_ID before any service runs.
        EBContext.getContext().setBankLoginID(BANK_LOGIN_ID);
        EBContext.getContext().setBankVersionID(BcsDcConstants.VERSION_ID);
    }

    /**
     * A stored download task for the account and day, at PROCESSING.
     */
    public static DownloadListTask newTask(String accNo, LocalDate transDate) {
        DownloadListTask task = new DownloadListTask();
        task.setId(TASK_IDS.incrementAndGet());
        task.setAccNo(accNo);
        task.setTransDate(transDate);
        task.setBankLoginId(BANK_LOGIN_ID);
        task.setBankVersionId(BcsDcConstants.VERSION_ID);
        // PROCESSING is the only status the list-fetching service matches, so the first step of
        // run() is always the list fetch.
        task.setStatus(TaskStatus.PROCESSING.getId());
        // The task is saved under its ID before any step, so details stored later against that ID
        // belong to an existing task.
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        return task;
    }

    /**
     * The request copies the task's fields as they are now. It must be rebuilt after each status
     * change, which run() does at the top of every pass.
     */
    public static BankReceiptHandleRequest request(DownloadListTask task) {
        return BankReceiptHandleRequest.builder().taskId(task.getId()).taskStatus(task.getStatus())
                .bankLoginId(task.getBankLoginId()).bankVersionId(task.getBankVersionId())
                .accNo(task.getAccNo()).transDate(task.getTransDate()).build();
    }

    /**
     * Stores a step's details for the task, each with the task's account and date.
     */
    public static void store(DownloadListTask task, List<DownloadListDetail> details) {
        // Account and date are set on every detail from the task, replacing whatever the service
        // put there.
        details.forEach(detail -> {
            detail.setAccNo(task.getAccNo());
            detail.setTransDate(task.getTransDate());
        });
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getId(), details);
    }

    /**
     * Hands the task at each status to the registered service whose match() takes it, stores what
     * it returns and moves the task on, printing each step.
     */
    public static void run(HRXJBDcMetaDataImpl metaData, DownloadListTask task) throws Exception {
        // The loop relies on the status IDs rising by exactly one from PROCESSING up to SUCCESS. A
        // handler that throws ends the loop with that exception.
        while (task.getStatus() != TaskStatus.SUCCESS.getId()) {
            BankReceiptHandleRequest request = request(task);
            IBankReceiptHandle handler = null;
            // A new instance of each registered class is made on every pass. If more than one
            // matches, the last in registration order wins (fetch list, download,
            // FileReceiptImpl).
            for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
                IBankService service = type.getDeclaredConstructor().newInstance();
                if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(request)) {
                    handler = (IBankReceiptHandle) service;
                }
            }
            if (handler == null) {
                throw new ReceiptException("no registered service takes a task at status " + task.getStatus());
            }
            List<DownloadListDetail> details = handler.doBiz(request).getData();
            store(task, details);
            System.out.println(handler.getBizCode() + ":");
            // The print branch depends on the status before it is moved on. At PROCESSING it
            // prints each file name and link, at DOWNLOADING each stored file's size, and
            // otherwise the receipt info rows stored for the task.
            if (task.getStatus() == TaskStatus.PROCESSING.getId()) {
                details.forEach(detail -> System.out.println("  " + detail.getFileName() + " <- " + detail.getFileLink()));
            } else if (task.getStatus() == TaskStatus.DOWNLOADING.getId()) {
                // The folder comes from version ID, account and formatted date, the same place the
                // download step leaves the renamed files. Files.size throws if a listed file is
                // not there.
                Path folder = Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate(task.getBankVersionId(),
                        task.getAccNo(), LocalDateUtil.formatDate(task.getTransDate())));
                for (DownloadListDetail detail : details) {
                    Path file = folder.resolve(detail.getFileName());
                    System.out.println("  " + file + " (" + Files.size(file) + " bytes)");
                }
            } else {
                SpringContextUtil.getBean(EBCReceiptInfoJsonService.class).selectByTaskId(task.getId())
                        .forEach(info -> System.out.println("  " + info));
            }
            // The statuses' IDs run in step order.
            task.setStatus(task.getStatus() + 1);
        }
    }
}
