// Stand-in for AgentWeb's WebChromeClient (not served by Maven Central): the system one.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
