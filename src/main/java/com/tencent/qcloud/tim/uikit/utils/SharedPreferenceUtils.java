/*
 * Reads or stores one preference at a time, choosing the typed SharedPreferences getter or setter
 * from the runtime class of the default or stored value. Any other class is handled as a string
 * through its toString.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.SharedPreferences;

/**
 * Reads and writes a preference of the type of its default value (Boolean, Integer, Long, Float or
 * String).
 */
public class SharedPreferenceUtils {

    public static Object getData(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other default is read as a string. A Double 1.5 defaults to "1.5", and a null
        // default gives null when the key is absent.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void putData(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply makes the edit visible in memory at once and writes it to disk in the background,
        // reporting no failure to the caller.
        editor.apply();
    }
}
