/*
 * Checks the phone-verification screen: a code is requested for the phone passed in the intent, a
 * wrong code is refused with the server's error toast, and the right code finishes the screen with
 * result 203 and the phone in the result intent. Pressing back instead finishes it with 201.
 */
package com.fentador.qcdzhapp.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {

    /** ButterKnife re-enables clicks from the main looper: run it before the next test. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCheckedPhoneComesBackWith203() throws Exception {
        // The server records each code it sends, and lastCode lets the test read the code issued
        // for this phone.
        BusinessServer server = BusinessServer.start();
        String phone = "13712345678";
        CheckPhoneActivity activity = Robolectric.buildActivity(CheckPhoneActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        activity.findViewById(R.id.btn_msg).performClick();
        Await.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the send button's countdown to end before going on.
        Await.countdownEnded(activity.findViewById(R.id.btn_msg));
        ((EditText) activity.findViewById(R.id.et_ver)).setText("000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_next).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_ver)).setText(server.lastCode(phone));
        activity.findViewById(R.id.btn_next).performClick();
        // The correct code is checked asynchronously; finishing the screen marks acceptance.
        Await.until(activity::isFinishing);
        assertEquals(203, shadowOf(activity).getResultCode());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void backReturns201() {
        CheckPhoneActivity activity = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        // Back is sent straight to onKeyDown, so no code, input or server is needed for this path.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(201, shadowOf(activity).getResultCode());
    }
}
