/*
 * Reads receipt details back from file names of the form BankReceiptFetchListImpl builds, with
 * account, date, serial, amount and flag split by RECEIPTSEPERATOR. Each getter takes one field by
 * its position through the base parser.
 */
package kd.ebg.receipt.banks.hrxjb.dc.service.receipt;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hrxjb.dc.constant.BcsDcConstants;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class BcsDcFileParser extends AbstractFileParser {


    /**
     * 获取账号
     * 规则如下：
     * 使用下划线分隔，有5个字段
     * 第1主字段，账号，不作校验
     */
    public String getAccNo() {
        return getParsedString(0);
    }

    /**
     * 获取交易日
     * 规则如下：
     * 使用下划线分隔，有5个字段
     * 第2主字段，交易日期，顺序固定，年月日，紧凑连续，不作校验
     */
    public LocalDate getDate() {
        String date = getParsedString(1);
        // Only the first 8 characters are parsed, so text after the compact date is dropped; a
        // shorter field makes substring throw.
        date = date.substring(0, 8);
        return LocalDateUtil.parserDate(date);
    }

    /**
     * 获取回单编号
     * 规则如下：
     * 使用下划线分隔，有5个字段
     */
    public String getReceiptNo() {
        // The third field holds the host serial number, which serves as the receipt number.
        return getParsedString(2);
    }

    public String getFileSplit() {
        return BcsDcConstants.RECEIPTSEPERATOR;
    }

    public String getBankVersion() {
        return BcsDcConstants.VERSION_ID;
    }

    /**
     * Amount and flag stay strings, returned exactly as written in the name.
     */
    public String getAmount() {
        return getParsedString(3);
    }

    public String getCdFlag() {
        return getParsedString(4);
    }
}
