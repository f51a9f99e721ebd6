/*
 * Writes error-level log lines under one fixed tag; a null message is logged as the text "null".
 */
package com.fentador.qcdzhapp.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zsgs";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
