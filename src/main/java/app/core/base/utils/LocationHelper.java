/*
 * Keeps one shared location client tied to one activity at a time and listens to lifecycle
 * callbacks, so the client is stopped and destroyed when that activity is destroyed. Call register
 * before setLocationListener, because register clears any earlier listener; start does nothing
 * until register has made a client.
 */
package app.core.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location for a screen: register(activity), setLocationListener(..), start(). The
 * client is released when that screen is destroyed.
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    private AMapLocationClient client;
    private AMapLocationListener listener;
    private Activity owner;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    private LocationHelper() {
    }

    /**
     * Releasing first drops any earlier client, owner and listener, so a second register for
     * another screen leaves only the newer one.
     */
    public void register(Activity activity) {
        release();
        owner = activity;
        // The client is built on the application context, so it does not hold the activity.
        client = new AMapLocationClient(activity.getApplicationContext());
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (client == null) {
            return;
        }
        // The wrapper reads the listener field each time a fix arrives, so a listener set after
        // start is the one called, and after release none is.
        client.setLocationListener(location -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }

    /**
     * Undoes register: it stops and destroys the client, removes the lifecycle callbacks through
     * the owner's application and forgets the listener; with nothing registered, each step is
     * skipped.
     */
    private void release() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        if (owner != null) {
            owner.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
            owner = null;
        }
        listener = null;
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // The destruction of other activities is ignored; only the registered screen ends the
            // session.
            if (activity == owner) {
                release();
            }
        }
    };
}
