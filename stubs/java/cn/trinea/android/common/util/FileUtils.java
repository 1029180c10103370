// Stand-in for trinea android-common's file helper (cn.trinea.android.common.util.FileUtils); own code.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        int dot = filePath.lastIndexOf('.');
        return dot > filePath.lastIndexOf(File.separatorChar) ? filePath.substring(dot + 1) : "";
    }

    public static String getFileName(String filePath) {
        // A null path throws here, while trinea's FileUtils returns it unchanged.
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }
}
