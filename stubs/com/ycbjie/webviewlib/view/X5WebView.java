// Stand-in for the X5WebView of the YCWebView library 1.4.6 (not served by any registry; it runs
// on the X5 kernel): the system WebView with scripts on, its own JsX5WebViewClient, the page
// history, and scripts switched off while the screen is stopped.
package com.ycbjie.webviewlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.base.X5WebViewClient;
import com.ycbjie.webviewlib.client.JsX5WebViewClient;

public class X5WebView extends WebView {
    private final X5WebViewClient x5WebViewClient;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        x5WebViewClient = new JsX5WebViewClient(this, context);
        setWebViewClient(x5WebViewClient);
    }

    public X5WebViewClient getX5WebViewClient() {
        return x5WebViewClient;
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes to the previous page; false when there is none. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void resume() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void stop() {
        getSettings().setJavaScriptEnabled(false);
    }
}
