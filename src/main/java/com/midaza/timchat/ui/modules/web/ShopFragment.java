/*
 * Opens the shop page: the fragment builds a URL from the network base URL, the
 * "/shop/index.html#" path and the user token, then launches ShopActivity with type 258, which
 * hides its title bar. The page opens when the fragment's views are first set up and again each
 * time the fragment goes from hidden to shown. The chrome and view clients declared here only log
 * the current URL.
 */
package com.midaza.timchat.ui.modules.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.utils.HttpUtil;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;

import java.util.HashMap;

public class ShopFragment  extends BaseFragment {
    private AgentWeb agentWeb;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("===mWebChromeClient11==", "==="+view.getUrl());
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("===mWebViewClient22==", "==="+view.getUrl());
        }
    };
    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initViews() {

        openShop();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only becoming visible reopens the page; hiding does nothing, so each switch back to this
        // fragment starts another ShopActivity.
        if (!hidden) {
            openShop();
        }
    }

    private void openShop(){
        String token= AccountManager.instance().getUserToken();
        String baseURL= BaseNetWorkAllApi.getBaseURL();
        HashMap<String,String> par=new HashMap<>();
        // The user token is sent as the "token" parameter of the shop URL.
        par.put("token",token);
        String createUrl= HttpUtil.createUrlFromParams(baseURL,"/shop/index.html#",par);
        // Type 258 makes ShopActivity hide its title bar and ignore page titles.
        ShopActivity.launch(getActivity(),createUrl,258);
    }
}
