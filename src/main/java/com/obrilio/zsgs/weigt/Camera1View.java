/*
 * Shows a live camera preview on this surface and saves a still taken from it. The camera is
 * opened lazily, on the first surfaceCreated or getPhoto, and released when the surface goes away,
 * so the next use reopens it.
 */
package com.obrilio.zsgs.weigt;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fentador.qcdzhapp.callback.MessageCallback;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The back camera's preview; getPhoto writes the picture taken as JPEG to a file.
 */
public class Camera1View extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public Camera1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Shared by the surface callbacks and getPhoto; a null field means the camera was never opened
     * or was released in surfaceDestroyed.
     */
    private Camera camera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera().setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void getPhoto(String path, MessageCallback<String, String> callback) {
        // Only the third callback is given, so data holds the JPEG bytes; an empty or null result
        // reports failure without writing a file.
        camera().takePicture(null, null, (data, taken) -> {
            if (data == null || data.length == 0) {
                callback.fail("拍照失败");
                return;
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(data);
            } catch (IOException e) {
                callback.fail("照片保存失败");
                return;
            }
            // The preview stops once a picture is taken, so it is restarted after a successful
            // save and before success is reported.
            taken.startPreview();
            callback.success(path);
        });
    }
}
