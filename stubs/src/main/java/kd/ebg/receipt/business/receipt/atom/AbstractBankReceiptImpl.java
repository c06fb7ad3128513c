// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.atom;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    /**
     * Sends the packed request over TCP in the bank version's charset, reads the reply until the
     * bank closes the connection and parses it.
     */
    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String packed = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        int timeOutMillis = factory.getTimeOutMinutes() * 60_000;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(factory.getIp(), factory.getPort()), timeOutMillis);
            socket.setSoTimeout(timeOutMillis);
            OutputStream out = socket.getOutputStream();
            out.write(packed.getBytes(factory.getCharset()));
            out.flush();
            String reply = new String(ByteStreams.toByteArray(socket.getInputStream()), factory.getCharset());
            return parse(request, reply);
        } catch (IOException e) {
            throw new ReceiptException("bank connection to " + factory.getIp() + ":" + factory.getPort()
                    + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * The bank's address from the current bank login's settings "ip" and "port"; protocol, charset
     * and timeout (minutes) from the registered template of the context's bank version.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        EBContext context = EBContext.getContext();
        Map<String, String> settings = EBConfigBuilder.getInstance().getSettings(context.getBankLoginID());
        FBEMetaDataTemplate template = FBEMetaDataTemplate.getRegistered(context.getBankVersionID());
        if (template == null || settings.get("ip") == null || settings.get("port") == null) {
            throw new ReceiptException("bank version " + context.getBankVersionID() + " or the ip and port of bank login "
                    + context.getBankLoginID() + " are not set up");
        }
        factory.setIp(settings.get("ip"));
        factory.setPort(Integer.parseInt(settings.get("port").trim()));
        factory.setProtocol(template.getExchangeProtocol());
        factory.setCharset(template.getCharSet());
        factory.setTimeOutMinutes(template.getTimeOut());
    }
}
