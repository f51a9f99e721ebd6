/*
 * Logs at error level, passing a null message on as the text null.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.util.Log;

public class LogHelper {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
