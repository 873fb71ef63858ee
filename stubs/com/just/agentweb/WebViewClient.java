// Stand-in for AgentWeb's WebViewClient (not served by Maven Central): the system one.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
