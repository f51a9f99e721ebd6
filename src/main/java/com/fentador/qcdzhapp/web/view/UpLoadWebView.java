package com.fentador.qcdzhapp.web.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;

/**
 * A web page, the address in extra "content", shown in the app.
 */
public class UpLoadWebView extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(address());
    }

    /** The page to show. */
    protected String address() {
        return getIntent().getStringExtra("content");
    }
}
