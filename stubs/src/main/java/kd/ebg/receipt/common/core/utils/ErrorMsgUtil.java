// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.core.utils;

public class ErrorMsgUtil {

    public static String getSFTPErrorMSG(String fileName, String message) {
        return "SFTP/front-proxy transfer of file [" + fileName + "] failed: " + message;
    }
}
