/*
 * Builds drawables in code for the SDK's screens: rounded rectangles with a one-dp border, and
 * pressed/normal selectors whose pressed face is the colour darkened to three quarters. Sizes pass
 * through dip2px, and colours are parsed with Color.parseColor, which throws on text that is not a
 * colour.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Shapes, selectors and images of the SDK's code-built screens; the tone colour is a "#rrggbb"
 * text.
 */
public class LayoutUtil {

    public static int transparentColor = Color.TRANSPARENT;
    public static String colorselect_n = "#959BB4";

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 +
     * 0.5 = 2.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static GradientDrawable shape(Context context, int color, int strokeColor, float radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dip2px(context, radiusDp));
        shape.setStroke(dip2px(context, 1), strokeColor);
        return shape;
    }

    private static StateListDrawable selector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it has to be added after the pressed one,
        // which would otherwise never be picked.
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /** A darker shade of the colour, for a pressed control. */
    private static int pressed(int color) {
        // Each channel is scaled by 3/4 with integer division, and alpha becomes opaque: a blue
        // channel of 230 gives 172.
        return Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
    }

    public static Drawable getDialogShape(Context context, String toneVal) {
        return shape(context, Color.WHITE, Color.parseColor(toneVal), 8);
    }

    public static Drawable getButtonSelectorShape(Context context, String toneVal) {
        int tone = Color.parseColor(toneVal);
        // Pressed face and border share the darker shade; the normal face is the tone itself, both
        // with a 4 dp corner radius.
        return selector(shape(context, pressed(tone), pressed(tone), 4), shape(context, tone, tone, 4));
    }

    public static Drawable getBackgroundTextview(Context context, String toneVal) {
        GradientDrawable badge = new GradientDrawable();
        // A filled oval in the tone colour, with no border or corner radius.
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.parseColor(toneVal));
        return badge;
    }

    public static Drawable getKeyboardSelector(Context context) {
        int line = Color.parseColor("#c3d2d0");
        // Square keys: pressed fills with the line colour, normal is white with a line-coloured
        // border.
        return selector(shape(context, line, line, 0), shape(context, Color.WHITE, line, 0));
    }

    public static Drawable getPenClearSelector(Context context) {
        int clear = Color.parseColor("#eb4e38");
        return selector(shape(context, pressed(clear), pressed(clear), 4), shape(context, clear, clear, 4));
    }

    public static GradientDrawable getEditShape(Context context) {
        return shape(context, Color.WHITE, Color.parseColor("#c3d2d0"), 4);
    }

    /** The image of the app's drawable with that name. */
    public static BitmapDrawable getBitMapDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), id));
    }
}
