// Stand-in for the InterWebListener of the YCWebView library 1.4.6 (not served by any registry):
// what a page's loading reports to its screen.
package com.ycbjie.webviewlib.inter;

public interface InterWebListener {
    void hindProgressBar();

    void startProgress(int newProgress);

    void showTitle(String title);

    /** errorMode: 1001 no network, 1002 HTTP 404, 1003 other load error, 1004 SSL error. */
    void showErrorView(int errorMode);
}
