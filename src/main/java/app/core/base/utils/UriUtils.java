package app.core.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Uris of pictures.
 */
public class UriUtils {

    /**
     * A file path as a file:// uri; a text that has a scheme already (http, content, file) is parsed as it is.
     */
    public static Uri fromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            // Uri.EMPTY rather than null.
            return Uri.EMPTY;
        }
        // A path starting with '/' has no scheme; text before a ':' that comes before any '/'
        // counts as one.
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }
}
