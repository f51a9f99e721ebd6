/*
 * Keeps the running Application in a static field for code that has no Context, such as Constant,
 * and fills an empty "serverUrl" setting from R.string.server_url.
 */
package com.fentador.qcdzhapp.base;

import android.app.Application;
import android.text.TextUtils;

import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.utils.SystemUtil;

public class QcdzhApplication extends Application {

    private static QcdzhApplication instance;

    public static QcdzhApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is set only here, so getInstance() returns null until onCreate has run.
        instance = this;
        // the server address setting starts at the default server
        if (TextUtils.isEmpty(SystemUtil.getSharedString("serverUrl"))) {
            SystemUtil.setSharedString("serverUrl", getString(R.string.server_url));
        }
    }
}
