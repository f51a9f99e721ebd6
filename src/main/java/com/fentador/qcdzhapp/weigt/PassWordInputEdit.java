/*
 * Builds its three views in code: a cancel text, a masked numeric field limited to six digits, and
 * a forgotten-PIN text. Each of these reports to the one InputListener set through setListener, so
 * that listener must be set before the user interacts. The field calls inputOver with the text
 * every time its length becomes six.
 */
package com.fentador.qcdzhapp.weigt;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The certificate PIN pad of the signing popup: a 6-digit field that reports the PIN once it is
 * complete, a cancel action and a link that gives up the certificate (forgotten PIN).
 */
public class PassWordInputEdit extends LinearLayout {

    public interface InputListener {
        void cancel();

        void inputOver(String password);

        void msgClick();
    }

    /**
     * The PIN length both caps the field and triggers inputOver.
     */
    private static final int LENGTH = 6;
    private InputListener listener;

    public PassWordInputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView cancel = text("取消");
        EditText password = new EditText(context);
        // The framework id android.R.id.edit lets other code find the field by that id.
        password.setId(android.R.id.edit);
        password.setHint("请输入6位证书口令");
        // Digits only, and shown masked as a password.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter blocks input past six characters, so the text can never exceed the length
        // that fires inputOver.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text reaches six digits, so deleting one digit and typing
                // another calls inputOver again. A shorter PIN is never reported.
                if (s.length() == LENGTH && listener != null) {
                    listener.inputOver(s.toString());
                }
            }
        });
        TextView forgot = text("忘记口令？删除证书后重新申请");
        cancel.setOnClickListener(v -> listener.cancel());
        forgot.setOnClickListener(v -> listener.msgClick());
        addView(cancel);
        addView(password, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(forgot);
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The padding is in pixels, not dp, so its visible size depends on the screen density.
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }
}
