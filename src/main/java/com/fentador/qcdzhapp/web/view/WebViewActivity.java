package com.fentador.qcdzhapp.web.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.obrilio.zsgs.utils.SystemUtil;

/**
 * A page of the server for a business: extra "url", with the extras busiType, busiId and regNo
 * and the user's token passed on to it.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        Uri.Builder url = Uri.parse(intent.getStringExtra("url")).buildUpon();
        for (String extra : new String[]{"busiType", "busiId", "regNo"}) {
            if (!TextUtils.isEmpty(intent.getStringExtra(extra))) {
                url.appendQueryParameter(extra, intent.getStringExtra(extra));
            }
        }
        url.appendQueryParameter("token", SystemUtil.getSharedString("token"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.build().toString());
    }
}
