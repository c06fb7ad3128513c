/*
 * Builds the XML request messages for the bank's detail query and receipt query and frames them
 * for sending. Each builder creates an <ap> root and adds the shared head from
 * getRequestHeadPacker with its transaction code. It then adds a body of account, currency and
 * date fields and serializes the tree as GBK text. createCommonMsg prepends "00" and a
 * ten-position length field, so every message has the form length + "00" + XML.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.util;

import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.string.StringFormater;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;

public class RequestPacker {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(RequestPacker.class);

    /**
     * 明细查询请求(200110)
     *
     * @param accNo
     * @param tranDate 格式：yyyyMMdd
     * @return
     */
    public static String detailRequest(String accNo, String tranDate) {
        /*
         * <?xml version="1.0" encoding="GBK"?>
         * <ap>
         * <head>
         * <tr_code>交易码</tr_code>
         * <cms_corp_no>电子联名号</cms_corp_no>
         * <user_no>用户号</user_no>
         * <org_code>机构代码</org_code>
         * <serial_no>流水号</serial_no>
         * <req_no>请求号</req_no>
         * <tr_acdt>交易日期</tr_acdt>
         * <tr_time>交易时间</tr_time>
         * <channel>渠道标识</channel>
         * <sign>交易类型</sign>
         * <file_flag>返回文件标识</file_flag>
         * <reserved>预留字段</reserved>
         * </head>
         * <body>
         * <acno>待查询账号</acno>
         * <cur_code>币种</cur_code>
         * <start_date>查询开始日期</start_date>
         * <end_date>查询结束日期</end_date>
         * </body>
         * </ap>
         */

        Element root = new Element("ap");

        // 生成头节点
        JDomUtils.addChild(root, getRequestHeadPacker(BcsDcConstants.detail_tr_code, "0", "0"));
        // The head is built with sign "0" and file_flag "0" for both request types.
        Element body = JDomUtils.addChild(root, "body");

        JDomUtils.addChild(body, "acno", accNo);
        // Currency is fixed at "01" in both requests.
        JDomUtils.addChild(body, "cur_code", "01");
        // Start and end dates are the same tranDate, so one call queries exactly one day.
        JDomUtils.addChild(body, "start_date", tranDate);
        JDomUtils.addChild(body, "end_date", tranDate);

        // Serialized as GBK text with four-space indentation, unlike receiptRequest, which uses
        // e2StrGBK.
        String request = JDomUtils.e2Str(root, "    ", "GBK", true);
        return createCommonMsg(request);
    }


    /**
     * 电子回单查询请求(200219)
     *
     * @return
     */
    public static String receiptRequest(String accNo, String tranDate, String host_serial_no) {
        Element root = new Element("ap");

        // 生成头节点
        JDomUtils.addChild(root, getRequestHeadPacker(BcsDcConstants.receipt_tr_code, "0", "0"));
        Element body = JDomUtils.addChild(root, "body");

        JDomUtils.addChild(body, "acno", accNo);//账号
        JDomUtils.addChild(body, "cur_code", "01");//币种
        JDomUtils.addChild(body, "tr_acdt", tranDate);//交易日期
        // The serial number picks the single transaction whose receipt is requested on the given
        // date.
        JDomUtils.addChild(body, "host_serial_no", host_serial_no);//主机流水号

        String request = JDomUtils.e2StrGBK(root);
        return createCommonMsg(request);
    }

    /**
     * 湖南银行公共请求报文头
     *
     * @param tr_code,   交易码
     * @param sign,      交易类型
     * @param file_flag, 返回文件标识
     * @return
     */
    public static Element getRequestHeadPacker(String tr_code, String sign, String file_flag) {
        // Each call generates a new request number from Sequence and appends "0".
        String req_no = Sequence.gen16Sequence() + "0";
        // One timestamp is formatted and then split, so head date and time come from the same
        // instant: the 14-character yyyyMMddHHmmss text gives 8 date characters and 6 time
        // characters.
        String dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        String tr_acdt = dateTime.substring(0, 8);//交易日期
        String tr_time = dateTime.substring(8);//交易时间
        Element head = new Element("head");

        JDomUtils.addChild(head, "tr_code", tr_code);//交易码
        JDomUtils.addChild(head, "cms_corp_no", "");//电子联名号
        JDomUtils.addChild(head, "user_no", "");//用户号
        JDomUtils.addChild(head, "org_code", "");//机构代码
        JDomUtils.addChild(head, "serial_no", "");//流水号
        JDomUtils.addChild(head, "req_no", req_no);//请求号
        JDomUtils.addChild(head, "tr_acdt", tr_acdt);//交易日期
        JDomUtils.addChild(head, "tr_time", tr_time);//交易时间
        JDomUtils.addChild(head, "channel", "5");//渠道标识
        JDomUtils.addChild(head, "sign", sign);//交易类型
        JDomUtils.addChild(head, "file_flag", file_flag);//返回文件标识
        JDomUtils.addChild(head, "reserved", "");//预留字段
        return head;
    }

    /**
     * 根据Xml格式的请求数据生成公共请求报文
     *
     * @param request 请求Xml
     * @return
     */
    public static String createCommonMsg(String request) {
        // The length covers the "00" prefix as well as the XML, counted in Java characters; for
        // example, a 300-character XML gives a 302-character body, and the head "302" is padded
        // with '0' to ten positions.
        String msgBody = "00" + request;
        String msgHead = String.valueOf(msgBody.length());
        try {
            msgHead = StringFormater.formatLen(msgHead, 10, true, '0', "GBK");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage());
            // A missing GBK charset is logged and rethrown as ReceiptException, so no unframed
            // message is returned.
            throw new ReceiptException(e);
        }
        return msgHead + msgBody;
    }

}
