// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * Fetches the bank's files through the front proxy of the context's bank login:
 * {frontProxyProtocol}://{ip}:{frontProxy_Port}/[path/]name.
 */
public class BankReceiptApiUtil {
    private final String accNo;
    private final LocalDate transDate;

    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public boolean downloadReceiptFile(String fileLink, String folder) {
        return downloadReceiptFileWithPath(null, fileLink, folder);
    }

    /**
     * Saves the file into folder under the same name; false when the proxy has no such file.
     */
    public boolean downloadReceiptFileWithPath(String path, String fileName, String folder) {
        Map<String, String> settings = EBConfigBuilder.getInstance().getSettings(EBContext.getContext().getBankLoginID());
        String folderPart = StringUtils.isEmpty(path) ? "" : path.replaceAll("^/+|/+$", "") + "/";
        String url = settings.getOrDefault("frontProxyProtocol", "http") + "://" + settings.get("ip") + ":"
                + settings.get("frontProxy_Port") + "/" + folderPart + fileName;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, Paths.get(folder, fileName), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            throw new ReceiptException("front proxy download of " + url + " for account " + accNo + " on "
                    + transDate + " failed: " + e.getMessage(), e);
        }
    }
}
