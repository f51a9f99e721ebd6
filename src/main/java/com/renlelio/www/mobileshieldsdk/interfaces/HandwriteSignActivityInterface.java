package com.renlelio.www.mobileshieldsdk.interfaces;

import android.app.Activity;

import com.renlelio.www.mobileshieldsdk.sdkresultvo.ElectronicSignResult;

/**
 * Gets the handwritten signature, or the reason there is none.
 */
public interface HandwriteSignActivityInterface {

    void callBackFail(Activity activity, ElectronicSignResult result);

    void callBackSucess(Activity activity, ElectronicSignResult result);
}
