package kd.ebg.receipt.banks.hrxjb.dc.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.hrxjb.dc.service.receipt.BcsDcFileParser;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

import org.junit.jupiter.api.Test;

class BankFrameTest {

    /**
     * ret_info is fixed whatever the codes, so the failure cases can check that the message
     * carries the reply's ret_info.
     */
    private static String reply(String succFlag, String retCode, String recordNum, String serialRecord) {
        return "<ap><head><ret_code>" + retCode + "</ret_code><succ_flag>" + succFlag + "</succ_flag>"
                + "<ret_info>账号不存在</ret_info><ext_info/><file_flag>0</file_flag><reserved/></head>"
                + "<body><record_num>" + recordNum + "</record_num><field_num>25</field_num>"
                + "<serial_record>" + serialRecord + "</serial_record></body></ap>";
    }

    private static String row(String serialNo, String flag, String amount) {
        // Fields other than 5, 10, 23 and 24 are empty strings, so each row still has exactly 25
        // fields.
        String[] fields = new String[25];
        Arrays.fill(fields, "");
        fields[5] = serialNo;
        fields[10] = "货款";
        fields[23] = flag;
        fields[24] = amount;
        return String.join("|", fields);
    }

    @Test
    void requestsAreLengthFramedGbkXml() {
        for (String frame : Arrays.asList(RequestPacker.detailRequest("6222000011112222", "20240105"),
                RequestPacker.receiptRequest("6222000011112222", "20240105", "HS240105001"))) {
            // The first ten characters give the length of the rest. For example, a 310-character
            // frame begins with 0000000300.
            assertEquals(frame.length() - 10, Integer.parseInt(frame.substring(0, 10)));
            // After the length come "00" and then the XML declaration naming GBK.
            assertTrue(frame.substring(10).startsWith("00<?xml version=\"1.0\" encoding=\"GBK\"?>"), frame);
            assertTrue(frame.contains("<acno>6222000011112222</acno>") && frame.contains("<channel>5</channel>"), frame);
        }
        String detail = RequestPacker.detailRequest("6222000011112222", "20240105");
        assertTrue(detail.contains("<tr_code>200110</tr_code>") && detail.contains("<start_date>20240105</start_date>")
                && detail.contains("<end_date>20240105</end_date>"), detail);
        String receipt = RequestPacker.receiptRequest("6222000011112222", "20240105", "HS240105001");
        assertTrue(receipt.contains("<tr_code>200219</tr_code>")
                && receipt.contains("<host_serial_no>HS240105001</host_serial_no>"), receipt);
    }

    @Test
    void detailReplyGivesTheRowsOrThrows() {
        DownloadListTask task = new DownloadListTask();
        task.setAccNo("6222000011112222");
        task.setTransDate(LocalDate.of(2024, 1, 5));
        // Joining 25 nulls gives "null|null|…", so the replace leaves a header of 25 "name"
        // fields.
        String header = String.join("|", new String[25]).replace("null", "name");
        // The header and both rows are joined with "|" into one string, so records can be told
        // apart only by counting 25 fields each. Only the two rows, not the header, come back.
        List<FileInfo> infos = ResponseParser.detailResponseParser(task, reply("0", "0000", "2",
                header + "|" + row("HS1", "C", "1000.00") + "|" + row("HS2", "D", "235.50")));
        assertEquals("HS1 C 1000.00,HS2 D 235.50", infos.stream()
                .map(info -> info.getHOST_SERIAL_NO() + " " + info.getCRDR_FLAG() + " " + info.getAMT())
                .collect(Collectors.joining(",")));

        // An empty reply throws instead of giving an empty list.
        assertThrows(ReceiptException.class, () -> ResponseParser.detailResponseParser(task, ""));
        // succ_flag 1 fails even with ret_code 0000, and the message carries ret_info.
        String failing = assertThrows(ReceiptException.class, () -> ResponseParser.detailResponseParser(task,
                reply("1", "0000", "0", ""))).getMessage();
        assertTrue(failing.contains("账号不存在"), failing);
        // A ret_code other than 0000 fails even with succ_flag 0.
        assertThrows(ReceiptException.class, () -> ResponseParser.detailResponseParser(task, reply("0", "E101", "0", "")));
        // A successful reply with record_num 0 still throws, with its own message rather than
        // ret_info.
        String empty = assertThrows(ReceiptException.class, () -> ResponseParser.detailResponseParser(task,
                reply("0", "0000", "0", ""))).getMessage();
        assertTrue(empty.contains("没有交易信息"), empty);
    }

    @Test
    void receiptFileNameIsReadBack() {
        BcsDcFileParser parser = new BcsDcFileParser();
        // The name splits on "_" into account, yyyyMMdd date, receipt number, amount and flag,
        // with ".pdf" dropped from the flag.
        parser.parse("6222000011112222_20240105_987_10.00_C.pdf");
        assertEquals(Arrays.asList("6222000011112222", LocalDate.of(2024, 1, 5), "987", "10.00", "C"), Arrays.asList(
                parser.getAccNo(), parser.getDate(), parser.getReceiptNo(), parser.getAmount(), parser.getCdFlag()));
    }
}
