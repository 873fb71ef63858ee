package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

    /**
     * Must run before IMAGE_DIR or FILE_DIR is read, since both are null until then.
     */
    public static void initPath() {
        // Null when shared storage is not available; internal storage is used then.
        File root = TXApplication.getAppContext().getExternalFilesDir(null);
        if (root == null) {
            root = TXApplication.getAppContext().getFilesDir();
        }
        IMAGE_DIR = mkdirs(new File(root, "image"));
        FILE_DIR = mkdirs(new File(root, "file"));
    }

    /**
     * A picture of that name in the device's Pictures folder.
     */
    public static File getExternalImage(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    /**
     * Adds the bitmap to the device's pictures (Android 10 on) as a PNG named as the file; false
     * if it could not be written.
     */
    public static boolean insertImage29(ContentResolver resolver, Bitmap bitmap, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // Null when the media provider does not accept the row.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // On an IOException the inserted row is deleted again, so no blank picture is listed.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return false;
        }
    }

    /**
     * Writes the bitmap to the file as a PNG and has the device's pictures list it; false if it
     * could not be written.
     */
    public static boolean insertImage(Context context, Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            // Creates the folder first, so that FileOutputStream finds it.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // Sent only after the stream is closed, so the scanner reads the complete file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
