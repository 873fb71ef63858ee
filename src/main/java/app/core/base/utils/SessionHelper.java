package app.core.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * What the server is told about this device: an id made on first use and kept, and the model.
 */
public class SessionHelper {
    private static final String PREFS = "session";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Synchronized so two first calls cannot make and save two different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // 32 hex characters. It is kept in private prefs, so clearing app data or reinstalling
            // gives a new id.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but later reads in this process see the new value at
            // once.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The device id sent in every request's PhoneCode header.
     */
    public static String getPhoneCode(Context context) {
        return getDeviceId(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
