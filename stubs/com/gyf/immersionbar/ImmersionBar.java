// Stand-in for the ImmersionBar library (com.gyf.immersionbar, not served): of its status-bar and
// keyboard handling only keyboardEnable is called, which lets the window resize for the keyboard.
// (com.gyf.barlibrary is its older name: the import that used it points here.)
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        if (keyboardEnable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Nothing to undo: init keeps no state beyond the window's mode. */
    public void destroy() {
    }
}
