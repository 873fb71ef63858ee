package com.tencent.RxRetrofitHttp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * Returns {@code baseUrl + path} followed by {@code k=v&k2=v2}, the values URL-encoded. A
     * {@code ?} is put in between unless the URL already ends with {@code ?}, {@code &} or
     * {@code #}, or has a query, which gets a {@code &}.
     */
    public static String createUrlFromParams(String baseUrl, String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder();
        if (baseUrl != null) {
            url.append(baseUrl);
        }
        if (path != null) {
            url.append(path);
        }
        if (params == null || params.isEmpty()) {
            return url.toString();
        }
        int length = url.length();
        // 0 for an empty URL, which then gets a '?' like any other URL.
        char last = length == 0 ? 0 : url.charAt(length - 1);
        if (last != '?' && last != '&' && last != '#') {
            // E.g. "a?x=1" with {y: "b c"} gives "a?x=1&y=b+c".
            url.append(url.indexOf("?") >= 0 ? '&' : '?');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            // Keys go in as given; only values are encoded, and a null value gives "k=".
            url.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return url.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
