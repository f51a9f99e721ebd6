/*
 * Drives the handwriting pad screen. Saving before anything is drawn must show a refusal toast and
 * keep the screen open. Saving after one stroke must end with RESULT_OK and the name of a
 * non-empty picture file under the zsgs folder of external storage.
 */
package com.obrilio.zsgs.sign.xinansign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrilio.zsgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWriteActivityTest {

    /**
     * Builds a single MotionEvent with down time 0, the current uptime as event time and no meta
     * state, and dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aDrawnPadIsSavedAndAnEmptyOneRefused() {
        HandWriteActivity activity = Robolectric.buildActivity(HandWriteActivity.class).setup().get();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("无有效提交内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        View pad = activity.findViewById(R.id.hand_view);
        // One stroke, a down, two moves and an up, gives the pad a path from (20,20) through
        // (120,90) to (220,160) to save.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_MOVE, 220, 160);
        touch(pad, MotionEvent.ACTION_UP, 220, 160);
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra("picName");
        // The returned picName is resolved against external storage, so the picture must be
        // written there and not in the app's private files.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zsgs/" + name).length() > 0);
    }
}
