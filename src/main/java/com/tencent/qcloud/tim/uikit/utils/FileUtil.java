package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.io.File;

/**
 * The app's folders for pictures and files.
 */
public class FileUtil {
    public static String IMAGE_DIR;
    public static String FILE_DIR;

    public static void initPath() {
        File root = TXApplication.getAppContext().getExternalFilesDir(null);
        if (root == null) {
            root = TXApplication.getAppContext().getFilesDir();
        }
        IMAGE_DIR = mkdirs(new File(root, "image"));
        FILE_DIR = mkdirs(new File(root, "file"));
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
