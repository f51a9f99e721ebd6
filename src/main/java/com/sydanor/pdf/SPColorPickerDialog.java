/*
 * Shows one row of fixed colour swatches in a dialog. A tap passes that swatch's colour to the
 * listener and then closes the dialog.
 */
package com.sydanor.pdf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A choice of pen colours; the one picked goes to the listener.
 */
public class SPColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.rgb(0, 150, 0),
            Color.rgb(255, 140, 0), Color.rgb(128, 0, 128)};

    public SPColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        setTitle("选择颜色");
        LinearLayout row = new LinearLayout(context);
        row.setPadding(16, 16, 16, 16);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(96, 96);
            size.setMargins(8, 8, 8, 8);
            // the current colour is shown smaller
            if (color == initialColor) {
                size.setMargins(20, 20, 20, 20);
            }
            swatch.setOnClickListener(v -> {
                // Each swatch's listener captures its own loop value, so it reports its own
                // colour; the callback runs before dismiss.
                listener.colorChanged(color);
                dismiss();
            });
            row.addView(swatch, size);
        }
        setContentView(row);
    }
}
