/*
 * Sizes an ImageView to a given width while keeping the image's aspect ratio, then shows the
 * image. One overload takes a drawable resource and the other a file path. Each first decodes only
 * the bounds to read the dimensions, computes the height, and sets new layout params when the
 * parent is a RelativeLayout or LinearLayout.
 */
package com.obrilio.zsgs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;

public class ImageUtil {

    /**
     * With inJustDecodeBounds set, the decode only fills outWidth and outHeight; setImageResource
     * then loads the pixels.
     */
    public static void showImage(Context context, int winWidth, ImageView imageView, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapInjector.decodeResource(context.getResources(), resId, options, "android.graphics.BitmapFactory", "decodeResource");
        float scaleWidth = options.outWidth * 1.0f;
        float scaleHeight = options.outHeight * 1.0f;

        // Height is scaled to the width. For example, an 800x600 image with winWidth 1080 gives h
        // = 1080 * (600 / 800) = 810.
        int h = (int) (winWidth * (scaleHeight / scaleWidth));
        // Views under any other parent type keep their existing layout params, so only the image
        // changes.
        if (imageView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(winWidth, h);
            imageView.setLayoutParams(layoutParams);
        } else if (imageView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(winWidth, h);
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setImageResource(resId);
    }

    public static void showImage(int winWidth, ImageView imageView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode returns no bitmap, and its only use is filling the option
        // dimensions.
        Bitmap bitmap = BitmapInjector.decodeFile(path, options, "android.graphics.BitmapFactory", "decodeFile");
        float scaleWidth = options.outWidth * 1.0f;
        float scaleHeight = options.outHeight * 1.0f;

        int h = (int) (winWidth * (scaleHeight / scaleWidth));
        if (imageView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(winWidth, h);
            imageView.setLayoutParams(layoutParams);
        } else if (imageView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(winWidth, h);
            imageView.setLayoutParams(layoutParams);
        }
        // the bounds-only decode yields no pixels; decode the full bitmap for display
        options.inJustDecodeBounds = false;
        bitmap = BitmapInjector.decodeFile(path, options, "android.graphics.BitmapFactory", "decodeFile");
        imageView.setImageBitmap(bitmap);
    }
}
