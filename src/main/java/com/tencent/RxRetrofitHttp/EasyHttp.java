package com.tencent.RxRetrofitHttp;

import android.app.Application;
import android.content.Context;

import com.tencent.RxRetrofitHttp.cache.converter.IDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client: global settings, common headers and params, and the entry point for
 * requests. Call {@link #init(Application)} first.
 */
public final class EasyHttp {

    private static Application sContext;
    /**
     * volatile so the double-checked lock in getInstance() never hands out a half-built instance.
     */
    private static volatile EasyHttp sInstance;

    /**
     * Defaults of 60 seconds each, in milliseconds.
     */
    private long readTimeOut = 60 * 1000;
    private long writeTimeOut = 60 * 1000;
    private long connectTimeout = 60 * 1000;
    private int retryCount;
    private int retryDelay = 500;
    private int retryIncreaseDelay;
    private IDiskConverter diskConverter;
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private HostnameVerifier hostnameVerifier;
    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private Cache cache;
    private OkHttpClient client;
    private OkHttpClient lastClient;

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static EasyHttp getInstance() {
        if (sInstance == null) {
            synchronized (EasyHttp.class) {
                if (sInstance == null) {
                    sInstance = new EasyHttp();
                }
            }
        }
        return sInstance;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("EasyHttp.init(Application) has not been called");
        }
        return sContext;
    }

    public static PostRequest post(String path) {
        return new PostRequest(path);
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    /** In milliseconds. */
    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        // Dropping the built client makes the next getOkHttpClient() build one with the new value.
        client = null;
        return this;
    }

    /** In milliseconds. */
    public synchronized EasyHttp setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        client = null;
        return this;
    }

    /** In milliseconds. */
    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        client = null;
        return this;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public EasyHttp setRetryCount(int retryCount) {
        // Retry settings do not touch the built client, as they are not part of it.
        this.retryCount = retryCount;
        return this;
    }

    /** Wait before the first retry, in milliseconds. */
    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    /** Added to the wait for each further retry, in milliseconds. */
    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    /**
     * Kept for an object cache; replies themselves go through OkHttp's disk cache only.
     */
    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        this.diskConverter = converter;
        return this;
    }

    /**
     * Size of the HTTP disk cache in the app's cache dir, in bytes; the cache is opened with the
     * first request.
     */
    public synchronized EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        client = null;
        return this;
    }

    /** A new version uses a new cache directory. */
    public synchronized EasyHttp setCacheVersion(int version) {
        this.cacheVersion = version;
        client = null;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.toMap().entrySet()) {
                commonHeaders.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public synchronized EasyHttp addCommonParams(HttpParams params) {
        if (params != null) {
            commonParams.put(params.getUrlParams());
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.getFileParams().entrySet()) {
                commonParams.putFileWrapperParams(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /**
     * The base URL is not part of the client, so setting it forces no rebuild.
     */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized EasyHttp setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        client = null;
        return this;
    }

    /**
     * The headers sent with every request; changes apply to later requests.
     */
    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    /**
     * The client with the current settings; rebuilt after a setting changes, sharing the
     * connection pool and threads of the previous one.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (lastClient != null) {
                // Sharing the pool and dispatcher keeps a rebuild from opening a second set of
                // connections and threads.
                builder.connectionPool(lastClient.connectionPool()).dispatcher(lastClient.dispatcher());
            }
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier);
            }
            // A null cache from cache() means the client caches nothing.
            builder.cache(cache());
            client = builder.build();
            lastClient = client;
        }
        return client;
    }

    private Cache cache() {
        // No cache when the size is zero or negative, or before init(Application).
        if (cacheMaxSize <= 0 || sContext == null) {
            return null;
        }
        // The version is part of the directory name: version 1 uses "http-cache-v1", so raising it
        // starts with an empty cache.
        File dir = new File(sContext.getCacheDir(), "http-cache-v" + cacheVersion);
        // The existing Cache object is reused unless its directory or size has changed.
        if (cache == null || !cache.directory().equals(dir) || cache.maxSize() != cacheMaxSize) {
            cache = new Cache(dir, cacheMaxSize);
        }
        return cache;
    }
}
