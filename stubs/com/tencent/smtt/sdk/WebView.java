// Stand-in for the WebView of the Tencent X5 browser kernel (not served by any registry): the
// system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the system WebView here; the X5 WebView is a FrameLayout around its core.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
