package com.fentador.qcdzhapp.bean;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.QcdzhApplication;

/**
 * Settings of the app's certificate SDK.
 */
public class Constant {
    /** The key the certificate SDK knows this app by: string xinan_appkey. */
    public static final String XINAN_APPKEY = QcdzhApplication.getInstance().getString(R.string.xinan_appkey);
}
