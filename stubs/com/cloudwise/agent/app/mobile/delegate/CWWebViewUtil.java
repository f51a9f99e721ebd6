// Stand-in for the Cloudwise APM agent's WebView helper: it would add the agent's own JavaScript
// bridge; there is no agent, so nothing is added.
package com.cloudwise.agent.app.mobile.delegate;

import android.webkit.WebView;

public class CWWebViewUtil {

    public static void addJavascriptInterface(WebView webView, String className) {
    }
}
