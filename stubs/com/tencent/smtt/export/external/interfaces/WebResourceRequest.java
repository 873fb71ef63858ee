// Stand-in for the Tencent X5 browser kernel's WebResourceRequest (not served by any registry):
// the request a page makes, here its URL.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    /**
     * Only the URL here; the X5 interface also gives the method and request headers.
     */
    Uri getUrl();
}
