// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCommonUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static void moveFile(File file, String folder, String newName) throws IOException {
        Files.move(file.toPath(), new File(folder, newName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
