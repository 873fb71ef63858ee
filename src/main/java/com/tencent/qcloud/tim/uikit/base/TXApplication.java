package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;

/**
 * Base application of the kit: keeps the process-wide application for the kit's helpers.
 */
public class TXApplication extends Application {
    /**
     * Set in onCreate. getAppContext throws NullPointerException if it is called before then.
     */
    public static Application sApplication;
    /**
     * Authority of the app's FileProvider (camera captures and shared files).
     */
    public static String APP_FileProvider;

    public static Context getAppContext() {
        return sApplication.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // super first, so the application is set up before it is published below.
        super.onCreate();
        sApplication = this;
        // For example, package com.example.app gives com.example.app.fileprovider. It must match
        // the provider authority declared in the manifest.
        APP_FileProvider = getPackageName() + ".fileprovider";
        // The language the user chose in the app, from the start.
        MultiLanguageManager.changeAppLanguage(this, MultiLanguageManager.getAppLocale(this), false);
    }
}
