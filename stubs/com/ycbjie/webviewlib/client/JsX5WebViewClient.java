// Stand-in for the JsX5WebViewClient of the YCWebView library 1.4.6 (not served by any registry):
// the X5WebViewClient of a view whose pages call the app through addJavascriptInterface.
package com.ycbjie.webviewlib.client;

import android.content.Context;

import com.ycbjie.webviewlib.base.X5WebViewClient;
import com.ycbjie.webviewlib.view.X5WebView;

public class JsX5WebViewClient extends X5WebViewClient {
    public JsX5WebViewClient(X5WebView webView, Context context) {
        super(webView);
    }
}
