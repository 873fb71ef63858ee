package com.tencent.RxRetrofitHttp.api;

import android.text.TextUtils;

import com.midaza.yueyou.R;
import com.tencent.RxRetrofitHttp.EasyHttp;

/**
 * The server's base URL: the system property {@code yueyou.server} when set, otherwise the
 * string resource {@code server_base_url}.
 */
public class BaseNetWorkAllApi {

    private static volatile String sBaseURL;

    /**
     * Rereads the property and resource every time, so a changed setting takes effect after this
     * call.
     */
    public static void refreshENVApi() {
        String url = System.getProperty("yueyou.server");
        // An empty property counts as unset, so the resource value is used.
        if (TextUtils.isEmpty(url)) {
            url = EasyHttp.getContext().getString(R.string.server_base_url);
        }
        sBaseURL = url;
    }

    public static String getBaseURL() {
        // Loaded on first use only; later changes need refreshENVApi.
        if (sBaseURL == null) {
            refreshENVApi();
        }
        return sBaseURL;
    }
}
