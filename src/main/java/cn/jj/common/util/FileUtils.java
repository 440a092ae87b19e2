package cn.jj.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Creates the folder, or the file and its folders, that the path names. A path that ends with
     * a separator names a folder.
     */
    public static boolean ensureExists(String path) {
        File file = new File(path);
        if (path.endsWith(File.separator)) {
            return file.isDirectory() || file.mkdirs();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
