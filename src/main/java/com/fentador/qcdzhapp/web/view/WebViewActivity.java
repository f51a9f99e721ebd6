package com.fentador.qcdzhapp.web.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrilio.zsgs.utils.SystemUtil;

/**
 * A page of the server for a business: extra "url", with the extras busiType, busiId and regNo
 * and the user's token passed on to it.
 */
public class WebViewActivity extends UpLoadWebView {

    @Override
    protected String address() {
        Intent intent = getIntent();
        Uri.Builder url = Uri.parse(intent.getStringExtra("url")).buildUpon();
        for (String extra : new String[]{"busiType", "busiId", "regNo"}) {
            if (!TextUtils.isEmpty(intent.getStringExtra(extra))) {
                url.appendQueryParameter(extra, intent.getStringExtra(extra));
            }
        }
        url.appendQueryParameter("token", SystemUtil.getSharedString("token"));
        return url.build().toString();
    }
}
