// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {

    /**
     * The system property naming the storage root; the temp folder when unset.
     */
    public static final String STORAGE_ROOT = "ebg.receipt.storage";

    /**
     * The backup folder of one account and day, created when missing.
     */
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        String root = System.getProperty(STORAGE_ROOT, System.getProperty("java.io.tmpdir"));
        File folder = new File(root, "receipt" + File.separator + bankVersionId + File.separator + accNo
                + File.separator + date);
        folder.mkdirs();
        return folder.getPath();
    }
}
