/*
 * A message dialog with a title, scrolling content and OK and cancel buttons, all built in the
 * constructor through init. Content goes through stringFilter before it is shown. Either button
 * dismisses the dialog and calls the matching method of the OnLister given to setLister, and a
 * cancel by other means, such as the back key, also reaches cancel. Passing true for isHildeCancel
 * hides the cancel row so only OK remains.
 */
package com.obrilio.zsgs.weigt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotifyDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String content;
    private OnLister lister;
    private Context mContext;
    private Button btnOk;
    private Button btnCancel;
    private boolean hildeCancel;

    public NotifyDialog(@NonNull Context context, boolean isHildeCancel, String title, String content) {
        super(context);
        mContext = context;
        this.title = title;
        this.content = content;
        hildeCancel = isHildeCancel;
        init();
    }

    public NotifyDialog(@NonNull Context context, boolean isHildeCancel, String content) {
        // The short form uses the fixed title 提示.
        this(context, isHildeCancel, "提示", content);
    }

    public void setLister(OnLister lister) {
        this.lister = lister;
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_info, null);//绑定View
        setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);

        // Lets content taller than the text view scroll inside it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        //赋值
        tvTitle.setText(title);
        // content is used without a null check, so both constructors need a non-null content.
        tvContent.setText(stringFilter(content));

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Posted so it runs after layout, when getLineCount reflects real wrapping: one line keeps
        // the text at its own width, more lines stretch it to the parent's width.
        tvContent.post(() -> {
            MobileDispatcher.CloudwiseThreadStart();
            ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
            if (tvContent.getLineCount() == 1) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            tvContent.setLayoutParams(layoutParams);
            MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
        });
        final LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
        if (hildeCancel) {
            llCancel.setVisibility(View.GONE);
        } else {
            llCancel.setVisibility(View.VISIBLE);
        }
        // The buttons close the dialog with dismiss, which does not fire this listener, so a
        // button press calls lister.cancel only once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (lister != null) lister.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        List<Object> list = new ArrayList<>();
        list.add(v);
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/weigt/NotifyDialog", "onClick",
                "onClick(Landroid/view/View;)V");
        switch (v.getId()) {
            case R.id.btn_ok:
                if (isShowing()) dismiss();
                if (lister != null) lister.affirm();
                break;
            case R.id.btn_cancel:
                if (isShowing()) dismiss();
                if (lister != null) lister.cancel();
                break;
        }
    }

    /**
     * Works any time after construction, because init has already found the buttons.
     */
    public void setOkText(String text) {
        if (btnOk != null) {
            btnOk.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
    }

    public String stringFilter(String str) {
        // Full-width brackets, exclamation mark and parentheses become ASCII and 『』 are removed,
        // then ends are trimmed, e.g. " 【通知】（重要）！" becomes "[通知](重要)!".
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("（", "(").replaceAll("）", ")");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 半角转换为全角
     */
    public static String toSbc(String input) {
        // Each character below 127 is shifted up by 65248, e.g. 'A' (65) becomes 65313 and '!'
        // (33) becomes 65281, while a space (32) becomes 12288 instead; characters from 127 up
        // stay as they are.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {//半角空格
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * OnListener and OnLister declare the same two methods, but setLister accepts only OnLister.
     */
    public interface OnListener {
        void affirm();

        void cancel();
    }

    public interface OnLister {
        void affirm();

        void cancel();
    }
}
