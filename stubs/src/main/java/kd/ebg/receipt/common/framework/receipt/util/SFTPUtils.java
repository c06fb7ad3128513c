// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/**
 * SFTP to the bank's push server named in a bank login's BankFtpProperties.
 */
public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public ChannelSftp getSftp() {
        return getSftp(EBContext.getContext().getBankLoginID());
    }

    public ChannelSftp getSftp(String bankLoginId) {
        BankFtpProperties ftp = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        try {
            Session session = new JSch().getSession(ftp.getUser(), ftp.getHost(), ftp.getPort());
            session.setPassword(ftp.getPassword());
            // The stand-in push server makes a new host key each start, so it is not checked.
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            return sftp;
        } catch (JSchException e) {
            throw new ReceiptException("SFTP login to " + ftp.getHost() + ":" + ftp.getPort() + " failed: "
                    + e.getMessage(), e);
        }
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || sftp.isClosed();
    }

    /**
     * Fetches remoteFolder/fileName into localFolder under the same name; false when it could not.
     */
    public boolean downloadSingleFile(String remoteFolder, String fileName, String localFolder, ChannelSftp sftp) {
        try {
            sftp.get((remoteFolder.endsWith("/") ? remoteFolder : remoteFolder + "/") + fileName,
                    localFolder + File.separator + fileName);
            return true;
        } catch (SftpException e) {
            return false;
        }
    }

    public void close(ChannelSftp sftp) {
        if (sftp == null) {
            return;
        }
        sftp.disconnect();
        try {
            sftp.getSession().disconnect();
        } catch (JSchException e) {
            // the channel had no session left to end
        }
    }
}
