package com.fentador.qcdzhapp.weigt;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(msg);
        setCanceledOnTouchOutside(false);
    }
}
