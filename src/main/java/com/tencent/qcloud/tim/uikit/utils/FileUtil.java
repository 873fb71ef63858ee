package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

    /** A picture file of that name in the app's picture folder. */
    public static File getExternalImage(String name) {
        if (IMAGE_DIR == null) {
            initPath();
        }
        return new File(IMAGE_DIR, name);
    }

    /**
     * Saves the picture to the device's album (Android 10 and later: through the media store, under
     * Pictures); file names it. Whether it was saved.
     */
    public static boolean insertImage29(ContentResolver resolver, Bitmap bitmap, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saves the picture to the file and tells the media scanner, so it shows in the album (before
     * Android 10). Whether it was saved.
     */
    public static boolean insertImage(Context context, Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
