/*
 * Watches every layout pass of the activity's window and compares its visible height with the
 * height seen at the previous pass. A drop of more than the threshold is reported as the keyboard
 * showing, and a rise as it hiding, each with the size of the change.
 */
package com.fentador.qcdzhapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, seen as a change of the window's visible height.
 */
public class SoftKeyBoardListener {

    /**
     * Changes of 200 pixels or less are ignored, so small layout shifts are not taken for the
     * keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda keep the last height between layout passes.
        int[] visibleHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            // The first pass only records the height. For example, a drop from 1800 to 1000
            // reports a show of 800.
            if (visibleHeight[0] != 0 && visibleHeight[0] - height > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(visibleHeight[0] - height);
            } else if (visibleHeight[0] != 0 && height - visibleHeight[0] > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(height - visibleHeight[0]);
            }
            // The new height always becomes the baseline, even when nothing was reported.
            visibleHeight[0] = height;
        });
    }
}
