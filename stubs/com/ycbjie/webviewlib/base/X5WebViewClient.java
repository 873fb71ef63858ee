// Stand-in for the X5WebViewClient of the YCWebView library 1.4.6 (not served by any registry):
// reports the loading of its view's pages to an InterWebListener: the progress and the title
// (through the chrome client it gives the view) and the end of a page.
package com.ycbjie.webviewlib.base;

import android.webkit.WebChromeClient;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ycbjie.webviewlib.inter.InterWebListener;
import com.ycbjie.webviewlib.view.X5WebView;

public class X5WebViewClient extends WebViewClient {
    private InterWebListener webListener;

    public X5WebViewClient(X5WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (webListener != null) {
                    webListener.startProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (webListener != null) {
                    webListener.showTitle(title);
                }
            }
        });
    }

    public void setWebListener(InterWebListener webListener) {
        this.webListener = webListener;
    }

    /**
     * No load error reaches showErrorView here, unlike YCWebView, which reports errors through it.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (webListener != null) {
            webListener.hindProgressBar();
        }
    }
}
