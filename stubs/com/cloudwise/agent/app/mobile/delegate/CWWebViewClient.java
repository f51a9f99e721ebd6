// Stand-in for the Cloudwise APM agent's WebViewClient wrapper: a plain WebViewClient.
package com.cloudwise.agent.app.mobile.delegate;

import android.webkit.WebViewClient;

public class CWWebViewClient extends WebViewClient {
}
