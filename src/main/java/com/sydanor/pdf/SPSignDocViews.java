package com.sydanor.pdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanor.pdf.viewer.SPView;

import java.util.Locale;

/**
 * Asks the user to confirm signing at the place the intent gives (SignRect on SignPage, as
 * SignName). Confirming hands the signature's look (a content stream for a FormWidth x FormHeight
 * form) and the intent's details back to the reader; cancelling hands back a failure.
 */
public class SPSignDocViews extends LinearLayout {

    public SPSignDocViews(Context context, SPView view, SPReaderViews readerViews, Intent intent) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        int request = intent.getIntExtra("requestCode", 1001);
        float[] rect = intent.getFloatArrayExtra("SignRect");

        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText("确认以“" + intent.getStringExtra("SignName") + "”签名？");
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(SPResource.getIdByName(context, "string", "cancel"));
        cancel.setOnClickListener(v -> readerViews.onExecuteSignResult(request, -1, intent));
        Button ok = new Button(context);
        ok.setText(SPResource.getIdByName(context, "string", "ok"));
        ok.setOnClickListener(v -> {
            float width = rect[2] - rect[0];
            float height = rect[3] - rect[1];
            Intent data = new Intent(intent);
            // a red frame with a cross: the look of the signature field
            data.putExtra("SignResult", String.format(Locale.US,
                    "q 0.8 0 0 RG 2 w 1 1 %.2f %.2f re S 1 1 m %.2f %.2f l 1 %.2f m %.2f 1 l S Q",
                    width - 2, height - 2, width - 1, height - 1, height - 1, width - 1));
            data.putExtra("FormWidth", width);
            data.putExtra("FormHeight", height);
            readerViews.onExecuteSignResult(request, 0, data);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
    }
}
