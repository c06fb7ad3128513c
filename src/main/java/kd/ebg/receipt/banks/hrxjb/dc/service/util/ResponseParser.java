/*
 * Parses the bank's GBK XML replies to the detail and receipt queries and turns transaction
 * records into FileInfo objects. Both parsers read the head first and throw ReceiptException
 * unless succ_flag is "0" and ret_code is "0000". For file_flag "1", detailResponseParser fetches
 * the named detail file through fileDownloadAndParse, which downloads it over SFTP or through the
 * bank front proxy and reads it in parseFileContent. For file_flag "0", it splits the inline
 * serial_record string with parseTwoDimensionalArray. On both paths, fields 5, 23 and 24 of a
 * record become serial number, debit/credit flag and amount.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.util;

import com.jcraft.jsch.ChannelSftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.FileCommonUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class ResponseParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ResponseParser.class);

    /**
     * Throws on an empty reply, a failed status or a record count of "0". It returns an empty list
     * when file_flag is neither "1" nor "0", because the list is created empty and no branch fills
     * it.
     */
    public static List<FileInfo> detailResponseParser(DownloadListTask task, String response) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (StringUtils.isEmpty(response)) {
            throw new ReceiptException(ResManager.loadKDString("响应报文为空",
                    "ResponseParser_0", "ebg-receipt-banks-hrxjb-dc", new Object[0]));
        }
        /**
         * <?xml version="1.0" encoding="GBK"?>
         * <ap>
         *    <head>
         *       <ret_code>返回码</ret_code>
         *       <succ_flag>成功标志</succ_flag>
         *       <ret_info>返回信息</ret_info>
         *       <ext_info>扩展返回信息</ext_info>
         *       <file_flag>返回文件标识</file_flag>
         *       <reserved>预留字段</reserved>
         *    </head>
         *    <body>
         *       <record_num>返回记录数</record_num>
         *       <field_num>返回字段数</field_num>
         *       <file_name>文件名</file_name>
         *       <serial_record>返回结果串</serial_record>
         *    </body>
         * </ap>
         */
        Document doc = JDomExtUtils.str2DocGBK(response);
        Element root = doc.getRootElement();
        Element head = JDomExtUtils.getChildElement(root, "head");

        String ret_code = JDomUtils.getUnNullChildElement(head, "ret_code").getTextTrim();//返回码
        String succ_flag = JDomUtils.getUnNullChildElement(head, "succ_flag").getTextTrim();//成功标志 0-成功
        String ret_info = JDomUtils.getUnNullChildElement(head, "ret_info").getTextTrim();//返回信息
        String ext_info = JDomUtils.getUnNullChildElement(head, "ext_info").getTextTrim();//扩展返回信息
        // The reply is rejected if either the flag is not "0" or the code is not "0000"; both
        // checks throw the same combined message of flag, code, info and extended info.
        if (!"0".equals(succ_flag)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("明细查询失败,未能正常返回。 成功标志%s", "ResponseParser_13", "ebg-receipt-banks-hrxjb-dc", new Object[0]), succ_flag) +
                            String.format(ResManager.loadKDString("返回码：%s", "ResponseParser_14", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_code) +
                            String.format(ResManager.loadKDString("返回信息%s", "ResponseParser_15", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_info + ext_info));
        }
        if (!"0000".equals(ret_code)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("明细查询失败,未能正常返回。 成功标志%s", "ResponseParser_13", "ebg-receipt-banks-hrxjb-dc", new Object[0]), succ_flag) +
                            String.format(ResManager.loadKDString("返回码：%s", "ResponseParser_14", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_code) +
                            String.format(ResManager.loadKDString("返回信息%s", "ResponseParser_15", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_info + ext_info));
        }
        /**
         * 返回标识
         * 1-返回文件名
         * 0-返回记录数
         */
        String file_flag = JDomUtils.getUnNullChildElement(head, "file_flag").getTextTrim();
        Element body = JDomExtUtils.getChildElement(root, "body");
        /**
         * 返回记录数
         */
        String record_num = JDomUtils.getUnNullChildElement(body, "record_num").getTextTrim();
        // This is an exact text compare, so only "0" reports a day without transactions; the case
        // throws instead of returning an empty list.
        if ("0".equals(record_num)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("账号：%s", "ResponseParser_16", "ebg-receipt-banks-hrxjb-dc", new Object[0]), task.getAccNo()) +
                            String.format(ResManager.loadKDString("在日期：%s没有交易信息。", "ResponseParser_17", "ebg-receipt-banks-hrxjb-dc", new Object[0]), task.getTransDate()));
        }
        //下载明细文件
        if ("1".equals(file_flag)) {
            //文件名
            String file_name = JDomUtils.getUnNullChildElement(body, "file_name").getTextTrim();
            // The file branch ignores field_num and serial_record and reads every record from the
            // downloaded file instead.
            fileInfos = fileDownloadAndParse(task, file_name);

            //直接解析
        } else if ("0".equals(file_flag)) {
            //返回字段数
            String field_num = JDomUtils.getUnNullChildElement(body, "field_num").getTextTrim();
            //返回结果串--这里拿到的就是二维数组的串了
            String serial_record = JDomUtils.getUnNullChildElement(body, "serial_record").getTextTrim();

            //解析串
            int recordNum = -1;
            // An empty count stays -1, and parseTwoDimensionalArray then fails when it allocates a
            // negative-sized array; non-numeric text throws NumberFormatException from parseInt.
            if (!StringUtils.isEmpty(record_num)) {
                recordNum = Integer.parseInt(record_num);
            }
            int fieldNum = -1;
            if (!StringUtils.isEmpty(field_num)) {
                fieldNum = Integer.parseInt(field_num);
            }
            FileInfo info = null;
            //处理serial_record串，构建二维数组
            String[][] records = parseTwoDimensionalArray(serial_record, recordNum, fieldNum);
            //拼后台交易流水号（HOST_SERIAL_NO）
            for (int i = 0; i < records.length; i++) {
                // Each row must have at least 25 fields, because index 24 is read; shorter rows
                // throw ArrayIndexOutOfBoundsException.
                String[] record = records[i];
                info = new FileInfo();
                info.setHOST_SERIAL_NO(record[5]);
                info.setCRDR_FLAG(record[23]);
                info.setAMT(record[24]);
                fileInfos.add(info);
            }
        }
        //把fileInfos传出
        return fileInfos;
    }

    /**
     * 电子回单申请响应报文
     *
     * @param response
     */
    public static String receiptResponseParse(String response) {
        /**
         * <?xml version="1.0" encoding="GBK"?>
         * <ap>
         * 	<head>
         * 	<ret_code>返回码</ret_code>
         * 	<succ_flag>成功标志</succ_flag>
         * 	<ret_info>返回信息</ret_info>
         * 	<ext_info>扩展返回信息</ext_info>
         * 	<file_flag>返回文件标识</file_flag>
         * 	<reserved>预留字段</reserved>
         * 	</head>
         * 	<body>
         * 	<record_num>返回记录数</record_num>
         * 	<field_num>返回字段数</field_num>
         * 	<file_name>文件名</file_name>
         * 	<serial_record>返回结果串</serial_record>
         * 	</body>
         * </ap>
         */
        Document doc = JDomExtUtils.str2DocGBK(response);
        Element root = doc.getRootElement();
        //判断交易是否成功
        Element head = JDomExtUtils.getChildElement(root, "head");
        String ret_code = JDomUtils.getUnNullChildElement(head, "ret_code").getTextTrim();//返回码
        String succ_flag = JDomUtils.getUnNullChildElement(head, "succ_flag").getTextTrim();//成功标志 0-成功
        String ret_info = JDomUtils.getUnNullChildElement(head, "ret_info").getTextTrim();//返回信息
        String ext_info = JDomUtils.getUnNullChildElement(head, "ext_info").getTextTrim();//扩展返回信息
        if (!"0".equals(succ_flag)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("明细查询失败,未能正常返回。 成功标志%s", "ResponseParser_13", "ebg-receipt-banks-hrxjb-dc", new Object[0]), succ_flag) +
                            String.format(ResManager.loadKDString("返回码：%s", "ResponseParser_14", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_code) +
                            String.format(ResManager.loadKDString("返回信息%s", "ResponseParser_15", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_info + ext_info));
        }
        if (!"0000".equals(ret_code)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("明细查询失败,未能正常返回。 成功标志%s", "ResponseParser_13", "ebg-receipt-banks-hrxjb-dc", new Object[0]), succ_flag) +
                            String.format(ResManager.loadKDString("返回码：%s", "ResponseParser_14", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_code) +
                            String.format(ResManager.loadKDString("返回信息%s", "ResponseParser_15", "ebg-receipt-banks-hrxjb-dc", new Object[0]), ret_info + ext_info));
        }
        // The body is read only after both status checks pass, and the trimmed file_name text is
        // the whole result.
        Element body = JDomExtUtils.getChildElement(root, "body");
        //获取文件名并返回
        return JDomUtils.getUnNullChildElement(body, "file_name").getTextTrim();
    }

    /**
     * 根据返回文件下载明细文件并解析
     */
    public static List<FileInfo> fileDownloadAndParse(DownloadListTask task, String file_name) {

        List<FileInfo> fileInfos = new ArrayList<>(16);
        String accNo = task.getAccNo();
        LocalDate transDate = task.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        boolean downloadFlag = false;
        // Transfer settings are loaded per bank login id of the task, so different logins can use
        // different paths and transfer methods.
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class,
                task.getBankLoginId());
        String ftpPath = bankFtpProperties.getFtpPath();
        // The local target folder depends on version id, account and formatted date, so different
        // days and accounts do not overwrite each other.
        String tempPath = FileStorageUtil.getFileBakPathByAccNoAndDate(BcsDcConstants.VERSION_ID, accNo, transDateStr);
        logger.info("湖南银行银行准备去服务器下载概要文件:" + file_name);

        // Only "sftp" and "bank_login" are handled; any other setting leaves downloadFlag false
        // and ends in the not-found exception below.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            // ftp下载文件
            downloadFlag = ftpDownload(StringUtils.isEmpty(ftpPath) ? "/" : ftpPath, file_name, tempPath);
        } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
            // 银企直联
            BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
            downloadFlag = bankReceiptApiUtil.downloadReceiptFileWithPath(bankFtpProperties.getFrontProxyPath(), file_name, tempPath);
        }
        if (downloadFlag) {
            logger.info("下载文件" + file_name + "成功..");
            //解析下载文件
            File sourceFile = FileCommonUtils.getFileByPath(tempPath + File.separator + file_name);
            fileInfos = parseFileContent(sourceFile);
        } else {
            throw new ReceiptException(String.format(ResManager.
                    loadKDString("在湖南银行银行推送目录没有找到%s文件，请检查银行推送路径下是否含有此文件。" +
                            "若有此文件，请核对配置的SFTP路径是否为银行的推送路径。", "ResponseParser_18", "ebg-receipt-banks-hrxjb-dc", new Object[0]), file_name));
        }
        return fileInfos;
    }

    /**
     * 解析文件内容
     *
     * @param sourceFile
     */
    private static List<FileInfo> parseFileContent(File sourceFile) {
        List<FileInfo> fileInfos = new ArrayList<>();
        // A file reported as downloaded but not found locally throws a "file does not exist"
        // exception instead of returning an empty list.
        if (sourceFile.exists()) {

            try (InputStream totalFileStream = new FileInputStream(sourceFile);
                 BufferedReader bufferedReader = new BufferedReader(
                         new InputStreamReader(totalFileStream, "GBK"))
            ) {
                // The first line is read and only logged, so it is treated as a header and never
                // parsed as a record.
                logger.info("读取概要文件第一行：{}", bufferedReader.readLine());
                String fileContent;
                //逐行读：
                while ((fileContent = bufferedReader.readLine()) != null) {
                    // Each line is split three times with the SEPARATOR regex, and each line needs
                    // at least 25 fields; a shorter line throws out of bounds, and the catch below
                    // wraps that error.
                    String host_serial_no = fileContent.split(BcsDcConstants.SEPARATOR)[5];
                    String crdr_flag = fileContent.split(BcsDcConstants.SEPARATOR)[23];
                    String amt = fileContent.split(BcsDcConstants.SEPARATOR)[24];
                    FileInfo info = new FileInfo();
                    info.setHOST_SERIAL_NO(host_serial_no);
                    info.setCRDR_FLAG(crdr_flag);
                    info.setAMT(amt);
                    fileInfos.add(info);
                }
                logger.info("读取概要文件" + sourceFile + "完成");
            } catch (Exception e) {
                // Any read or parse error becomes a ReceiptException that names the file, with the
                // original as its cause.
                throw new ReceiptException(String.format(ResManager.loadKDString("读取概要文件%s异常。", "ResponseParser_19", "ebg-receipt-banks-hrxjb-dc", new Object[0]), sourceFile), e);
            } finally {
                //删除下载的文件
                boolean isDelete = sourceFile.delete();
                if (isDelete && !sourceFile.exists()) {
                    logger.info("概要文件" + sourceFile +
                            "删除成功");
                }

            }
        } else {
            throw new ReceiptException(String.format(ResManager.loadKDString("概要文件%s不存在。请和银行确认推送路径，和银行是否推送文件",
                    "ResponseParser_20", "ebg-receipt-banks-hrxjb-dc", new Object[0]), sourceFile));
        }
        return fileInfos;
    }

    /**
     * 将serialRecord处理为recordNum*fieldNum的二维数组
     *
     * @param serial_record,接口返回的结果串
     * @param recordNum,返回记录数
     * @param fieldNum,返回字段数
     * @return String[recordNum][fieldNum]
     */
    public static String[][] parseTwoDimensionalArray(String serial_record, int recordNum, int fieldNum) {
        //将serialRecord处理为recordNum*fieldNum的二维数组
        String[][] twoArray = new String[recordNum][fieldNum];
        String[] allrecord = StringUtils.split(serial_record, "|");
        for (int i = 0; i < recordNum; i++) {
            for (int j = 0; j < fieldNum; j++) {
                twoArray[i][j] = allrecord[((i + 1) * fieldNum) + j];
            }
        }
        return twoArray;
    }

    /**
     * ftp上下载文件
     *
     * @param ftpPath
     */
    private static boolean ftpDownload(String ftpPath, String orgFileName, String destFolder) {
        boolean downloadFlag = false;
        ChannelSftp sftp = null;
        try {
            // sftp is still null here, so a connection is opened only if isAbort reports the null
            // channel as unusable; otherwise sftp stays null and the method returns false.
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp();
            }
            if (sftp != null) {
                // Only the listed directory is searched, and a file is downloaded only when its
                // name matches exactly; no match returns false, which the caller reports as a
                // missing file.
                Vector<ChannelSftp.LsEntry> vector = sftp.ls(ftpPath);
                if (Objects.nonNull(vector) && vector.size() > 0) {
                    for (ChannelSftp.LsEntry file : vector) {
                        if (file.getFilename().equals(orgFileName)) {//判断文件名是否一致
                            //下载文件
                            downloadFlag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, orgFileName, destFolder, sftp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any listing or transfer failure is turned into a ReceiptException with an
            // SFTP-specific message.
            String msg = ErrorMsgUtil.getSFTPErrorMSG("", e.getMessage());
            throw new ReceiptException(msg, e);
        } finally {
            // The channel is closed on every path, including when it stayed null.
            SFTPUtils.getInstance().close(sftp);
        }

        return downloadFlag;
    }
}
