/*
 * Reads and writes string values in one private SharedPreferences file. The file is opened through
 * the application context, so callers with any context share the same data.
 */
package com.tencent.RxRetrofitHttp.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "yueyou_data";

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply saves in the background. A getString right after it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
