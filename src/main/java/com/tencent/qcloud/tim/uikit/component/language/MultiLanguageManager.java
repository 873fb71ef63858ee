package com.tencent.qcloud.tim.uikit.component.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import java.util.Locale;

/**
 * The app's language: the one the user chose (kept in the preferences), told to the server and
 * applied to the app's resources.
 */
public final class MultiLanguageManager {
    private static final String PREFS = "multi_language";
    private static final String KEY_LOCALE = "locale";
    /** The server's codes of the languages. */
    private static final int SERVER_CHINESE = 1;
    private static final int SERVER_ENGLISH = 2;

    private MultiLanguageManager() {
    }

    /**
     * The language chosen in the app, else the one of the app's resources.
     */
    public static Locale getAppLocale(Context context) {
        String tag = prefs(context).getString(KEY_LOCALE, null);
        if (tag != null) {
            // The tag was written by toLanguageTag, so this gives the same locale back.
            return Locale.forLanguageTag(tag);
        }
        // The configuration's first locale. Null on an empty list, so the default is used then.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * Tells the server the user's language.
     */
    public static void changeServerLanguage(Locale locale, CallBack<BaseResult> callBack) {
        // Only the language is compared, so en-GB also counts as English. Any other language is
        // sent as SERVER_CHINESE.
        boolean english = Language.ENGLISH.getLanguage().equals(locale.getLanguage());
        ConfigAPI.updateLanguage(english ? SERVER_ENGLISH : SERVER_CHINESE, callBack);
    }

    /**
     * Applies the language to the app's resources, and keeps the choice if persist; returns a
     * context of that language.
     */
    public static Context changeAppLanguage(Context context, Locale locale, boolean persist) {
        if (persist) {
            // apply() writes to disk later, but getAppLocale sees the new value at once in this
            // process.
            prefs(context).edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
        }
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // A copy, so the resources' own configuration object is not changed in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Built from the same configuration, so the returned context and the application resources
        // agree.
        return context.createConfigurationContext(config);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
