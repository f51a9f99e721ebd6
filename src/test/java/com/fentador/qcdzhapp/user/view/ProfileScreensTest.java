/*
 * Drives the password, server-address and flow-type screens through their views and checks what
 * each shows or stores. The password test runs against BusinessServer with an account whose token
 * sits in the preferences; the other two tests touch only local preferences. type() fills an
 * EditText found by id. idle() drains the main looper after each test so work posted in one test
 * does not run in the next.
 */
package com.fentador.qcdzhapp.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;

/** The screens the profile tab opens: password, server address, business type. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void thePasswordChangesOnlyWhenTheNewOnesMatch() throws Exception {
        BusinessServer server = BusinessServer.start();
        server.addAccount("wangwu", "王五", "410303199211200030", "13600001111");
        // Both preferences are written before the activity is built, so they already exist when
        // the screen is created; the token comes from the same server instance that later checks
        // it.
        SystemUtil.setSharedString("name", "wangwu");
        SystemUtil.setSharedString("token", server.tokenFor("wangwu"));
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        TextView notify = activity.findViewById(R.id.tv_pwd_notify);
        type(activity, R.id.et_old_pw, "Aa123456");
        type(activity, R.id.et_pw1, "Bb654321");
        type(activity, R.id.et_pw2, "Bb654320");
        activity.findViewById(R.id.btn_submit).performClick();
        // The mismatch is reported with no wait after the click, so the two new entries are
        // compared on the device before anything is sent.
        assertEquals("两次输入的新密码不一致", notify.getText().toString());

        type(activity, R.id.et_pw2, "Bb654321");
        activity.findViewById(R.id.btn_submit).performClick();
        // The accepted change goes through the server, so the test polls until the screen finishes
        // instead of asserting at once.
        Await.until(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // the old password no longer works
        PasswordActivity again = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(again, R.id.et_old_pw, "Aa123456");
        type(again, R.id.et_pw1, "Cc111111");
        type(again, R.id.et_pw2, "Cc111111");
        again.findViewById(R.id.btn_submit).performClick();
        // The test polls for the refusal notice rather than for the screen finishing, so it passes
        // only if the server rejects the password that was just replaced.
        Await.until(() -> "原密码错误".equals(((TextView) again.findViewById(R.id.tv_pwd_notify)).getText().toString()));
    }

    @Test
    public void theServerAddressIsStored() {
        IpActivity activity = Robolectric.buildActivity(IpActivity.class).setup().get();
        assertEquals("http://127.0.0.1:8090", ((EditText) activity.findViewById(R.id.et_ip)).getText().toString());
        // A bare host with no scheme or port is refused and the screen stays open; the stored
        // address is checked only after the full URL is entered.
        type(activity, R.id.et_ip, "127.0.0.1");
        activity.findViewById(R.id.btn_submit).performClick();
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_ip, "http://127.0.0.1:9000");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("http://127.0.0.1:9000", SystemUtil.getSharedString("serverUrl"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenFlowTypeIsStored() {
        FlowTypeActivity activity = Robolectric.buildActivity(FlowTypeActivity.class).setup().get();
        // The full option starts checked, and picking the half option must store the code "01"
        // under flowType.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_full)).isChecked());
        activity.findViewById(R.id.rb_half).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("01", SystemUtil.getSharedString("flowType"));
        assertTrue(activity.isFinishing());
    }
}
