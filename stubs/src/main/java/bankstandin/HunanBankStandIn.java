// Stand-in for Hunan Bank's side of the direct link: its front machine (TCP), its SFTP push server and the front proxy (HTTP), over a push folder and a data file.
package bankstandin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The data file holds one transaction a line, 25 "|"-separated fields: 0 the account, 1 the date
 * (yyyyMMdd), 5 the host serial number, 23 the debit/credit flag, 24 the amount. A day with up to
 * inlineLimit rows is answered inline; more rows go to a detail file in the push folder.
 */
public class HunanBankStandIn implements Closeable {
    public static final String SFTP_USER = "receipt";
    public static final String SFTP_PASSWORD = "push-folder";
    private static final Charset GBK = Charset.forName("GBK");
    private static final int FIELD_NUM = 25;

    private final List<String[]> rows = new ArrayList<>();
    private final Path pushFolder;
    private final int inlineLimit;
    private final ServerSocket frontMachine;
    private final SshServer pushServer;
    private final HttpServer frontProxy;

    public HunanBankStandIn(Path dataFile, Path pushFolder, int inlineLimit) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.split("\\|", -1));
            }
        }
        this.pushFolder = Files.createDirectories(pushFolder).toAbsolutePath();
        this.inlineLimit = inlineLimit;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        frontMachine = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::serveFrontMachine, "bank-front-machine");
        acceptor.setDaemon(true);
        acceptor.start();

        pushServer = SshServer.setUpDefaultServer();
        pushServer.setHost(loopback.getHostAddress());
        pushServer.setPort(0);
        pushServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        pushServer.setPasswordAuthenticator((user, password, session) ->
                SFTP_USER.equals(user) && SFTP_PASSWORD.equals(password));
        pushServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        pushServer.setFileSystemFactory(new VirtualFileSystemFactory(this.pushFolder));
        pushServer.start();

        frontProxy = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        frontProxy.createContext("/", exchange -> {
            Path file = this.pushFolder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(this.pushFolder) && Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        frontProxy.start();
    }

    public String host() {
        return frontMachine.getInetAddress().getHostAddress();
    }

    public int frontMachinePort() {
        return frontMachine.getLocalPort();
    }

    public int pushServerPort() {
        return pushServer.getPort();
    }

    /**
     * The SSH sessions the push server holds open now.
     */
    public int openSftpSessions() {
        return pushServer.getActiveSessions().size();
    }

    public int frontProxyPort() {
        return frontProxy.getAddress().getPort();
    }

    private void serveFrontMachine() {
        while (!frontMachine.isClosed()) {
            try (Socket socket = frontMachine.accept()) {
                // The frame: a 10-digit length, then that many characters, "00" and the XML.
                Reader in = new InputStreamReader(socket.getInputStream(), GBK);
                int length = Integer.parseInt(new String(readChars(in, 10)).trim());
                String xml = new String(readChars(in, length)).substring(2);
                String reply = "00" + answer(new SAXBuilder().build(new StringReader(xml)).getRootElement());
                OutputStream out = socket.getOutputStream();
                out.write((String.format("%010d", reply.length()) + reply).getBytes(GBK));
                out.flush();
            } catch (Exception e) {
                if (!frontMachine.isClosed()) {
                    System.err.println("bank stand-in: request failed: " + e);
                }
            }
        }
    }

    private static char[] readChars(Reader in, int count) throws IOException {
        char[] chars = new char[count];
        for (int read = 0; read < count; ) {
            int n = in.read(chars, read, count - read);
            if (n < 0) {
                throw new IOException("frame ended after " + read + " of " + count + " characters");
            }
            read += n;
        }
        return chars;
    }

    private String answer(Element request) throws IOException {
        String trCode = request.getChild("head").getChildTextTrim("tr_code");
        Element body = request.getChild("body");
        Element reply;
        if ("200110".equals(trCode)) {
            reply = detail(body.getChildTextTrim("acno"), body.getChildTextTrim("start_date"));
        } else if ("200219".equals(trCode)) {
            reply = receipt(body.getChildTextTrim("acno"), body.getChildTextTrim("tr_acdt"),
                    body.getChildTextTrim("host_serial_no"));
        } else {
            reply = reply("E999", "不支持的交易码" + trCode, "0");
        }
        return new XMLOutputter(Format.getPrettyFormat().setEncoding("GBK")).outputString(new Document(reply));
    }

    /**
     * 200110: the account's rows of the day, inline with a header row of field names, or in a
     * detail file when there are more than inlineLimit.
     */
    private Element detail(String acno, String date) throws IOException {
        if (rows.stream().noneMatch(row -> row[0].equals(acno))) {
            return reply("E101", "账号" + acno + "不存在", "0");
        }
        List<String> lines = rows.stream().filter(row -> row[0].equals(acno) && row[1].equals(date))
                .map(row -> String.join("|", row)).collect(Collectors.toList());
        String header = IntStream.range(0, FIELD_NUM).mapToObj(HunanBankStandIn::fieldName)
                .collect(Collectors.joining("|"));
        String recordNum = String.valueOf(lines.size());
        if (lines.size() <= inlineLimit) {
            lines.add(0, header);
            return reply("0000", "交易成功", "0", "record_num", recordNum,
                    "field_num", String.valueOf(FIELD_NUM), "serial_record", String.join("|", lines));
        }
        String fileName = "detail_" + acno + "_" + date + ".txt";
        lines.add(0, header);
        Files.write(pushFolder.resolve(fileName), lines, GBK);
        return reply("0000", "交易成功", "1", "record_num", recordNum, "file_name", fileName);
    }

    /**
     * 200219: writes a placeholder receipt for the row into the push folder and names it.
     */
    private Element receipt(String acno, String date, String serialNo) throws IOException {
        for (String[] row : rows) {
            if (row[0].equals(acno) && row[1].equals(date) && row[5].equals(serialNo)) {
                String fileName = "receipt_" + acno + "_" + serialNo + ".pdf";
                List<String> lines = new ArrayList<>();
                lines.add("Hunan Bank electronic receipt (placeholder document of the bank stand-in)");
                IntStream.range(0, FIELD_NUM).forEach(i -> lines.add(fieldName(i) + ": " + row[i]));
                Files.write(pushFolder.resolve(fileName), lines, StandardCharsets.UTF_8);
                return reply("0000", "交易成功", "0", "record_num", "1", "file_name", fileName);
            }
        }
        return reply("E102", "没有找到账号" + acno + "在" + date + "的流水" + serialNo, "0");
    }

    private static String fieldName(int index) {
        switch (index) {
            case 0: return "acno";
            case 1: return "tr_acdt";
            case 5: return "host_serial_no";
            case 23: return "crdr_flag";
            case 24: return "amt";
            default: return "field" + index;
        }
    }

    /**
     * The reply document; a return code other than 0000 also fails succ_flag. The body takes
     * name/value pairs.
     */
    private static Element reply(String retCode, String retInfo, String fileFlag, String... body) {
        Element head = new Element("head");
        head.addContent(new Element("ret_code").setText(retCode));
        head.addContent(new Element("succ_flag").setText("0000".equals(retCode) ? "0" : "1"));
        head.addContent(new Element("ret_info").setText(retInfo));
        head.addContent(new Element("ext_info"));
        head.addContent(new Element("file_flag").setText(fileFlag));
        head.addContent(new Element("reserved"));
        Element bodyElement = new Element("body");
        for (int i = 0; i < body.length; i += 2) {
            bodyElement.addContent(new Element(body[i]).setText(body[i + 1]));
        }
        return new Element("ap").addContent(head).addContent(bodyElement);
    }

    @Override
    public void close() throws IOException {
        frontMachine.close();
        pushServer.stop(true);
        frontProxy.stop(0);
    }
}
