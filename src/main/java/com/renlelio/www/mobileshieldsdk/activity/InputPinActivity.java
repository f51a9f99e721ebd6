/*
 * Builds a dialog-styled PIN screen entirely in code: a title, a six-digit numeric password field
 * and a confirm button, tinted by Variables.toneVal through LayoutUtil. Confirming with exactly
 * six digits hands the activity and the PIN to the static callback; any other input only shows a
 * toast and keeps the screen open.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.SetPinDialogActivityResultVo;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;

/**
 * Asks for the certificate PIN (6 digits), as SetPinDialogActivity sets it. The extras "flag"
 * (the operation, "3" to update the certificate) and "businessUserID" stay in the intent for the
 * callback, which gets the PIN and closes the screen.
 */
public class InputPinActivity extends Activity {

    /**
     * Static, so one callback serves every instance; it has to be set with
     * setOnClickListenerCallBack before the screen starts, as the confirm handler calls it without
     * a check.
     */
    private static SetPinDialogActivityResultVo onClickListener;

    public static void setOnClickListenerCallBack(SetPinDialogActivityResultVo onClickListener) {
        InputPinActivity.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, hence before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and screen recordings while
        // the PIN is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registered so that ActivtyManager.finishAllActivity can close it with the rest of the
        // flow.
        ActivtyManager.getInstance().pushOneActivity(this);

        LinearLayout contentLL = new LinearLayout(this);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, Variables.toneVal));
        int margin = LayoutUtil.dip2px(this, 20);
        contentLL.setPadding(margin, margin, margin, margin);

        TextView title = new TextView(this);
        title.setText("请输入证书密码");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.parseColor("#000000"));
        contentLL.addView(title);

        EditText pinEdit = new EditText(this);
        pinEdit.setHint("请输入6位数字");
        pinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Digits only, masked as a password; together with the length filter the field never holds
        // more than six characters.
        pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinEdit.setBackgroundDrawable(LayoutUtil.getEditShape(this));
        contentLL.addView(pinEdit);

        Button confirm = new Button(this);
        confirm.setText("确认");
        confirm.setTextColor(Color.parseColor("#ffffff"));
        confirm.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
        confirm.setOnClickListener(v -> {
            String pin = pinEdit.getText().toString();
            // The whole text must be six digits: for example 12345 fails and shows the toast.
            if (pin.matches("\\d{6}")) {
                onClickListener.SetPinDialogActivityCallBack(InputPinActivity.this, pin);
            } else {
                Toast.makeText(InputPinActivity.this, "请输入6位证书密码", Toast.LENGTH_SHORT).show();
            }
        });
        contentLL.addView(confirm);
        setContentView(contentLL);
    }
}
