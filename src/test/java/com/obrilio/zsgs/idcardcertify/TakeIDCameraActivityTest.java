/*
 * Tests the ID-card camera screen with Camera shadowed by PhotoCamera, whose takePicture hands a
 * fixed blue 1600x900 JPEG straight to the JPEG callback. take() opens the screen with an index
 * extra, presses the shutter and requires RESULT_OK; path() reads the saved file path from the
 * result intent. Indexes 0 and 1 must be cropped to the on-screen frame, index 2 saved byte for
 * byte, and the back button must return code 0.
 */
package com.obrilio.zsgs.idcardcertify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;

import com.obrilio.zsgs.R;
import com.obrilio.zsgs.idcardcertify.cammera.CameraTopRectView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakeIDCameraActivityTest.PhotoCamera.class)
public class TakeIDCameraActivityTest {

    /** The device: a camera whose pictures are a 1600x900 JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Built once when the class loads and shared, so the hand-held test can compare the saved
         * file with the exact bytes the camera delivered.
         */
        static final byte[] JPEG = photo();

        private static byte[] photo() {
            Bitmap scene = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
            scene.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The callback runs synchronously inside takePicture, so the result is already set
            // when performClick returns.
            jpeg.onPictureTaken(JPEG, Camera.open());
        }
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static TakeIDCameraActivity take(int index) {
        TakeIDCameraActivity activity = Robolectric.buildActivity(TakeIDCameraActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        activity.findViewById(R.id.btn_photo).performClick();
        // Checked here so a failed save shows up before the path is read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    private static String path(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringExtra("path");
    }

    @Test
    public void bothCardSidesAreCutToTheFrame() {
        for (int index = 0; index < 2; index++) {
            TakeIDCameraActivity activity = take(index);
            CameraTopRectView frame = activity.findViewById(R.id.rect_view);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            Bitmap cut = BitmapFactory.decodeFile(path(activity));
            // The crop's width comes from the frame's height: the photo's 1600 pixel side is
            // scaled against the screen height, a quarter turn from the screen. For example, a 400
            // px tall frame on an 800 px high screen expects (int) (400 * 2.0) = 800.
            assertEquals((int) ((frame.getRectBottom() - frame.getRectTop()) * (1600f / screenHeight)), cut.getWidth());
            // Likewise the crop's height is the frame width scaled by 900 over the screen width;
            // the cast drops any fraction.
            assertEquals((int) ((frame.getRectRight() - frame.getRectLeft()) * (900f / screenWidth)), cut.getHeight());
        }
    }

    @Test
    public void theHandHeldPhotoIsKeptWhole() throws Exception {
        TakeIDCameraActivity activity = take(2);
        // An exact byte match means index 2 writes the JPEG without decoding or re-encoding it.
        assertArrayEquals(PhotoCamera.JPEG, Files.readAllBytes(Paths.get(path(activity))));
    }

    @Test
    public void backCancelsWithZero() {
        TakeIDCameraActivity activity = Robolectric.buildActivity(TakeIDCameraActivity.class).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        // No index extra is given here; RESULT_CANCELED is 0, so the back button reports a cancel.
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
