package com.tencent.RxRetrofitHttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers. Safe to change from any thread while requests are built.
 */
public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        // Null keys or values are dropped without notice; an existing key is replaced.
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public synchronized void remove(String key) {
        headers.remove(key);
    }

    /**
     * A copy of the headers, in insertion order.
     */
    public synchronized Map<String, String> toMap() {
        // Callers iterate the copy without holding the lock.
        return new LinkedHashMap<>(headers);
    }
}
