/*
 * Shows short toasts through the application context, so callers need no activity; one shared
 * instance serves the whole app.
 */
package com.fentador.qcdzhapp.utils;

import android.widget.Toast;

import com.fentador.qcdzhapp.base.QcdzhApplication;

public class ToastUtil {

    private static final ToastUtil util = new ToastUtil();

    public static ToastUtil getInstance() {
        return util;
    }

    public void showMsg(String msg) {
        Toast.makeText(QcdzhApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
