/*
 * Collects the fields and file parts of one request. Fields are kept as text under unique keys,
 * and a key can hold several files. BaseRequest copies these maps into a merged HttpParams when it
 * builds a request body. That body is a URL-encoded form or multipart data, chosen by whether
 * files are present.
 */
package com.tencent.RxRetrofitHttp.model;

import com.tencent.RxRetrofitHttp.callback.ProgressResponseCallBack;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Form fields and file parts of a request. Numbers are sent as their {@code String.valueOf} text.
 */
public class HttpParams {

    /**
     * Keeps insertion order. Putting a key again replaces its value, but the key keeps its first
     * position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value is stored as is; BaseRequest leaves such fields out of the body.
        urlParams.put(key, value);
    }

    public void put(String key, long value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(String key, float value) {
        // For example, 1.5f becomes "1.5".
        urlParams.put(key, String.valueOf(value));
    }

    public void put(Map<String, String> params) {
        if (params != null) {
            urlParams.putAll(params);
        }
    }

    /**
     * Adds a file part; its content type is guessed from the file name.
     */
    public void put(String key, File file, String fileName, ProgressResponseCallBack callBack) {
        // For example, a.png is guessed as image/png. A null name or an unknown extension falls
        // back to application/octet-stream.
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        MediaType contentType = MediaType.parse(type != null ? type : "application/octet-stream");
        List<FileWrapper> files = new ArrayList<>();
        files.add(new FileWrapper<>(file, fileName, contentType, callBack));
        putFileWrapperParams(key, files);
    }

    /**
     * Adds file parts under one key, after any already there.
     */
    public void putFileWrapperParams(String key, List<FileWrapper> files) {
        // A null key, or a null or empty list, adds nothing, so no key is ever left holding an
        // empty list.
        if (key == null || files == null || files.isEmpty()) {
            return;
        }
        List<FileWrapper> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        // New parts are appended, so a key can carry several files.
        list.addAll(files);
    }

    /**
     * Returns the live map, not a copy; the same holds for getFileParams.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, List<FileWrapper>> getFileParams() {
        return fileParams;
    }

    /**
     * A file part: {@code file} is a {@link File} or a {@code byte[]}.
     */
    public static class FileWrapper<T> {
        /**
         * Only File and byte[] can be sent. A null responseCallBack means no progress is reported.
         */
        public final T file;
        public final String fileName;
        public final MediaType contentType;
        public final ProgressResponseCallBack responseCallBack;

        public FileWrapper(T file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.responseCallBack = responseCallBack;
        }
    }
}
