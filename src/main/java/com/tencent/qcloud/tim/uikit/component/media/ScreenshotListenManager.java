/*
 * Watches the device's external images through one content observer and tells the registered
 * listeners when the newest picture looks like a fresh screenshot. startListening registers the
 * observer once, and each change makes onMediaChanged read the latest image's path and add time.
 * All callers share the single instance's listener list, and stopListening unregisters only once
 * that list is empty.
 */
package com.tencent.qcloud.tim.uikit.component.media;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tells its listeners of screenshots: a picture added to the device's media whose path names a
 * screenshot, taken in the last ten seconds, while it listens.
 */
public class ScreenshotListenManager {
    private static final ScreenshotListenManager INSTANCE = new ScreenshotListenManager();
    /**
     * Matched as substrings of the lower-cased path, so the path's letter case does not matter.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "截屏", "截图"};

    private final List<OnScreenShotListener> listeners = new ArrayList<>();
    /**
     * The handler runs on the main looper, so onChange and every onShot call happen on the main
     * thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onMediaChanged();
        }
    };
    /**
     * Stops startListening from registering the observer a second time.
     */
    private boolean listening;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    public static ScreenshotListenManager instance() {
        return INSTANCE;
    }

    public void addOnScreenShotListener(OnScreenShotListener listener) {
        // A listener added twice is kept once, so one remove call is enough.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScreenShotListener(OnScreenShotListener listener) {
        listeners.remove(listener);
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            TXApplication.getAppContext().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    /** Stops when no listener is left. */
    public void stopListening() {
        // While any listener remains this does nothing, so callers remove theirs before calling
        // it.
        if (listening && listeners.isEmpty()) {
            listening = false;
            TXApplication.getAppContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    private void onMediaChanged() {
        ContentResolver resolver = TXApplication.getAppContext().getContentResolver();
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query sorts newest first, so only the first row is examined.
            if (c == null || !c.moveToFirst()) {
                return;
            }
            String path = c.getString(0);
            long added = c.getLong(1);
            // DATE_ADDED counts seconds, hence the division: with now 1000 and added 985 the age
            // is 15, which is over 10, so the picture is ignored.
            if (path == null || System.currentTimeMillis() / 1000 - added > 10 || !isScreenshot(path)) {
                return;
            }
            // Iterating a copy lets a listener remove itself inside onShot without breaking the
            // loop.
            for (OnScreenShotListener l : new ArrayList<>(listeners)) {
                l.onShot(path);
            }
        }
    }

    private static boolean isScreenshot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String k : KEYWORDS) {
            if (lower.contains(k)) {
                return true;
            }
        }
        return false;
    }
}
