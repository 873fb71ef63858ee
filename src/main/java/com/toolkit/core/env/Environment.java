package com.toolkit.core.env;

import java.util.ArrayList;
import java.util.List;

/**
 * The server environment the app talks to. Listeners hear when it changes.
 */
public class Environment {
    public static final String KEY_BASE_URL = "baseUrl";

    private final List<EnvChangedListener> listeners = new ArrayList<>();
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Records the server in use; listeners hear of a change from one server to another.
     */
    public void setBaseUrl(String url) {
        String old = baseUrl;
        baseUrl = url;
        // The first URL, set while baseUrl is null, notifies no one, and setting the same URL
        // again is no change. Changing to null does notify.
        if (old != null && !old.equals(url)) {
            // Uses a copy, so a listener may add listeners while it is called.
            for (EnvChangedListener listener : new ArrayList<>(listeners)) {
                listener.onEnvChanged(KEY_BASE_URL, this);
            }
        }
    }

    public void addEnvChangedListener(EnvChangedListener listener) {
        // Duplicates are kept, so a listener added twice hears each change twice.
        listeners.add(listener);
    }

    @Override
    public String toString() {
        return "Environment{baseUrl=" + baseUrl + "}";
    }

    public interface EnvChangedListener {
        void onEnvChanged(String key, Environment env);
    }
}
