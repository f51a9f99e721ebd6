/*
 * Covers the person check opened from the profile's change-phone row. A name and ID number that
 * match an account lead to the phone-verification screen; its result is carried back into the
 * check page by hand. The account's phone is then proven changed by requesting a login code with
 * the ID number and seeing it reach the new number only. A check with the name missing is refused
 * without starting anything.
 */
package com.fentador.qcdzhapp.certification.silent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.CheckPhoneActivity;
import com.fentador.qcdzhapp.login.view.LoginNoUsernameActivity;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.main.view.MainScreen;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class SilentLiveStartActivityTest {

    private BusinessServer server;

    @Before
    public void startServer() throws Exception {
        server = BusinessServer.start();
        SystemUtil.setSharedBoolean("hi_flag", true);
    }

    /** ButterKnife re-enables clicks from the main looper: run it before the next test. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The page the profile's 修改手机号 row opens. */
    private static SilentLiveStartActivity openFromProfile() throws Exception {
        MainActivity main = MainScreen.open();
        // Switches to the user tab and idles so the profile rows exist before the change-phone row
        // is clicked.
        main.findViewById(R.id.rb_user).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_modify_phone).performClick();
        // The profile starts the check page for a result, and the test builds that page from the
        // same intent.
        return Robolectric.buildActivity(SilentLiveStartActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void aCheckedPersonGetsTheNewPhoneForTheNextLoginCode() throws Exception {
        // The account starts with the old phone, the number that must receive no code at the end.
        server.addAccount("wangwu", "王五", "11010519491231002X", "13600001111");
        SilentLiveStartActivity page = openFromProfile();
        type(page, R.id.et_real_name, "王五");
        type(page, R.id.et_cer_no, "11010519491231002X");
        page.findViewById(R.id.btn_start).performClick();
        // Start checks the person asynchronously, so the test waits for the verification screen to
        // be started for a result.
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult check = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CheckPhoneActivity.class.getName(), check.intent.getComponent().getClassName());
        CheckPhoneActivity phone = Robolectric.buildActivity(CheckPhoneActivity.class, check.intent).setup().get();
        // The new phone is typed into the verification screen's number field.
        type(phone, R.id.et_name, "13611112222");
        phone.findViewById(R.id.btn_msg).performClick();
        Await.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.countdownEnded(phone.findViewById(R.id.btn_msg));
        type(phone, R.id.et_ver, server.lastCode("13611112222"));
        phone.findViewById(R.id.btn_next).performClick();
        Await.until(phone::isFinishing);
        // Separately built activities do not pass results to each other, so the verification
        // result is handed to the check page with its original request code.
        page.onActivityResult(check.requestCode, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        Await.until(page::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen asks for a code by ID number, which must now go to the new phone.
        LoginNoUsernameActivity login = Robolectric.buildActivity(LoginNoUsernameActivity.class).setup().get();
        type(login, R.id.et_name, "11010519491231002X");
        login.findViewById(R.id.btn_msg).performClick();
        Await.until(() -> server.lastCode("13611112222") != null);
        // The old number must have received no code at all.
        assertNull(server.lastCode("13600001111"));
        // Waits for the countdown so no timer is left running after the test.
        Await.countdownEnded(login.findViewById(R.id.btn_msg));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        SilentLiveStartActivity page = openFromProfile();
        type(page, R.id.et_cer_no, "11010519491231002X");
        // Only the ID number was typed, so the start is refused at once.
        page.findViewById(R.id.btn_start).performClick();
        assertEquals("请输入姓名和正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // No page was started for a result, so nothing went to the server.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
