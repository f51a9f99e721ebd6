package com.renlelio.www.mobileshieldsdk.interfaces;

import android.app.Activity;

/**
 * Gets the PIN the user set, with the PIN screen, which the receiver closes.
 */
public interface SetPinDialogActivityResultVo {

    void SetPinDialogActivityCallBack(Activity activity, String pin);
}
