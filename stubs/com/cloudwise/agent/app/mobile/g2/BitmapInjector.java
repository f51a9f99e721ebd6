// Stand-in for the Cloudwise APM agent's BitmapFactory wrappers: each hands on to the platform call
// it wraps; the trailing class and method names were for the agent's timing.
package com.cloudwise.agent.app.mobile.g2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Every method returns the result of the BitmapFactory method that takes the same leading
 * arguments; className and method are never read.
 */
public class BitmapInjector {

    public static Bitmap decodeFile(String path, String className, String method) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options, String className, String method) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Resources res, int id, String className, String method) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options, String className, String method) {
        return BitmapFactory.decodeResource(res, id, options);
    }

    public static Bitmap decodeStream(InputStream is, Rect padding, BitmapFactory.Options options, String className, String method) {
        return BitmapFactory.decodeStream(is, padding, options);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, String className, String method) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options options, String className, String method) {
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
