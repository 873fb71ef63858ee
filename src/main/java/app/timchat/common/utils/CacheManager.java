package app.timchat.common.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache: the files of its internal and external cache folders.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /**
     * The size of the cache as a text, e.g. "1.20 MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        // getExternalCacheDir is null without external storage, and sizeOf counts that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Deletes the cached files; false if one could not be deleted.
     */
    public static boolean clearCache(Context context) {
        boolean internal = deleteContents(context.getCacheDir());
        // internal is worked out first, so the external folder is cleared even when the internal
        // one failed.
        return deleteContents(context.getExternalCacheDir()) && internal;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles is null for a folder that can't be read, and its size counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                // Contents go first, since a non-empty folder cannot be deleted. & rather than &&
                // means every file is still tried after a failure. The cache folders themselves
                // are kept.
                ok &= deleteContents(child) & child.delete();
            }
        }
        return ok;
    }
}
