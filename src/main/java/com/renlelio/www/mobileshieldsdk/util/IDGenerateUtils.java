/*
 * Returns View.generateViewId, a fresh id for views built in code.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.view.View;

public class IDGenerateUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
