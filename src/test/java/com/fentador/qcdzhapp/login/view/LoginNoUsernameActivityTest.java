/*
 * Drives the login screen that takes a phone number or an ID number instead of a username, against
 * a BusinessServer started for each test. SMS login sends a code, reads it back from the server,
 * submits it, and expects the main screen with the account saved in shared preferences. Verified
 * login, switched on by the shared authLogin flag, finds the ID number's accounts and may show a
 * choice dialog. It then starts the person check, whose result code (199 passes, 198 fails) the
 * test delivers by hand. Further tests cover a wrong code, empty input, a cancelled choice and the
 * zfbLogin path.
 */
package com.fentador.qcdzhapp.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.certification.silent.SilentLiveStartActivity;
import com.obrilio.zsgs.login.util.LoginUtil;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class LoginNoUsernameActivityTest {

    private BusinessServer server;

    @Before
    public void startServer() throws Exception {
        server = BusinessServer.start();
    }

    /** ButterKnife re-enables clicks from the main looper: run it before the next test. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static LoginNoUsernameActivity open() {
        return Robolectric.buildActivity(LoginNoUsernameActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Shared by every successful path: the screen finishes, starts the main screen with
     * login="login", and sets isLogin to true.
     */
    private static void awaitMainScreen(Activity activity) {
        Await.until(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getStringExtra("login"));
        assertTrue(SystemUtil.getSharedBoolean("isLogin", false));
    }

    private void sendCode(LoginNoUsernameActivity activity, String number) {
        type(activity, R.id.et_name, number);
        activity.findViewById(R.id.btn_msg).performClick();
        // Any toast ends the wait, whether success or refusal, so callers can assert its text; the
        // countdown is then allowed to finish.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Await.countdownEnded(activity.findViewById(R.id.btn_msg));
    }

    @Test
    public void smsLoginKeepsTheAccountAndOpensTheMainScreen() {
        LoginNoUsernameActivity activity = open();
        sendCode(activity, "13800001234");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The code the server issued for this phone is read back and typed in.
        type(activity, R.id.et_ver, server.lastCode("13800001234"));
        activity.findViewById(R.id.btn_login).performClick();
        awaitMainScreen(activity);
        // The logged-in account's name, ID number, real name and token are saved under these
        // shared keys.
        assertEquals("zhangsan", SystemUtil.getSharedString("name"));
        assertEquals("410105199003070018", SystemUtil.getSharedString("userNumber"));
        assertEquals("张三", SystemUtil.getSharedString("userName"));
        assertFalse(SystemUtil.getSharedString("token").isEmpty());
    }

    @Test
    public void aCodeSentByIdNumberGoesToTheAccountsPhone() {
        LoginNoUsernameActivity activity = open();
        sendCode(activity, "410105199003070018");
        // A code requested by ID number goes to the account's phone, and the toast names that
        // phone's last four digits, so the code is read from the phone number.
        assertEquals("验证码已发送至尾号为1234的手机", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_ver, server.lastCode("13800001234"));
        activity.findViewById(R.id.btn_login).performClick();
        awaitMainScreen(activity);
    }

    @Test
    public void aCodeForAnotherNumberForgetsTheAccountNamedForTheFirst() {
        LoginNoUsernameActivity activity = open();
        sendCode(activity, "410105199003070018");
        // Cleared so that only the second send's toast ends its wait.
        ShadowToast.reset();
        sendCode(activity, "13900005678");
        type(activity, R.id.et_ver, server.lastCode("13900005678"));
        activity.findViewById(R.id.btn_login).performClick();
        // The later code for another phone must replace the account picked by the first send, so
        // the login ends as the second phone's account.
        awaitMainScreen(activity);
        assertEquals("lisi", SystemUtil.getSharedString("name"));
    }

    @Test
    public void aChoiceOfAccountsLeftUnsubmittedDoesNotCarryOver() {
        LoginNoUsernameActivity activity = open();
        // A one-element array lets the anonymous callback record the chosen name where the test
        // can read it.
        String[] chosen = new String[1];
        MessageCallback<String, String> keep = new MessageCallback<String, String>() {
            @Override
            public void success(String name) {
                chosen[0] = name;
            }

            @Override
            public void fail(String message) {
            }
        };
        LoginUtil.getInstance().selectUser(activity, Arrays.asList("lisi", "lisi_company"), keep);
        Dialog left = ShadowDialog.getLatestDialog();
        ((RadioGroup) left.findViewById(R.id.radio_group)).getChildAt(2).performClick();
        left.cancel();
        // Cancelling without submitting must discard that pick, so submitting the next dialog
        // unchanged returns the first name.
        LoginUtil.getInstance().selectUser(activity, Arrays.asList("lisi", "lisi_company"), keep);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("lisi", chosen[0]);
    }

    @Test
    public void aWrongCodeFailsWithTheServersMessage() {
        LoginNoUsernameActivity activity = open();
        sendCode(activity, "13800001234");
        // Whichever of the two fixed codes the server did not issue is typed, so the code is
        // certain to be wrong.
        type(activity, R.id.et_ver, "000000".equals(server.lastCode("13800001234")) ? "111111" : "000000");
        // Cleared so that only the login's own toast ends the wait below.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeAnyRequest() {
        LoginNoUsernameActivity activity = open();
        activity.findViewById(R.id.btn_msg).performClick();
        assertEquals("请输入正确格式的手机号或者证件号", ShadowToast.getTextOfLatestToast());
        // No dialog appeared, which shows the refusal came before any request was made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Verified login: the ID number's accounts, the chosen one, the person check, the login. */
    private LoginNoUsernameActivity verifyAndChoose(String cerNo, Intent[] check) {
        // Turns on verified login before the screen is built. The wait ends either when the check
        // page starts (one account) or when a choice dialog with its radio group shows (several).
        // check[0] then holds the started intent, or null when the dialog showed.
        SystemUtil.setSharedBoolean("authLogin", true);
        LoginNoUsernameActivity activity = open();
        type(activity, R.id.et_name, cerNo);
        activity.findViewById(R.id.btn_login).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_group) != null));
        check[0] = shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static int check(Intent intent) {
        // Runs the person check page built from the login's intent and returns the result code it
        // finishes with.
        SilentLiveStartActivity silent = Robolectric.buildActivity(SilentLiveStartActivity.class, intent).setup().get();
        silent.findViewById(R.id.btn_start).performClick();
        Await.until(silent::isFinishing);
        return shadowOf(silent).getResultCode();
    }

    @Test
    public void severalAccountsAreChosenBeforeTheVerifiedLogin() {
        Intent[] started = new Intent[1];
        LoginNoUsernameActivity activity = verifyAndChoose("410102198506120028", started);
        assertNull(started[0]);
        Dialog choose = ShadowDialog.getLatestDialog();
        RadioGroup names = choose.findViewById(R.id.radio_group);
        assertEquals(3, names.getChildCount()); // two names and a divider
        // Child 2 is the second account, past the divider.
        names.getChildAt(2).performClick();
        choose.findViewById(R.id.btn_submit).performClick();
        Intent silent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLiveStartActivity.class.getName(), silent.getComponent().getClassName());
        // The check page receives the chosen account's real name and the flag "login".
        assertEquals("李四", silent.getStringExtra("userName"));
        assertEquals("login", silent.getStringExtra("flag"));
        // 199 marks a passed check; it is then delivered to the login screen by hand.
        assertEquals(199, check(silent));
        shadowOf(activity).receiveResult(silent, 199, null);
        awaitMainScreen(activity);
        // The account picked in the dialog is the one logged in.
        assertEquals("lisi_company", SystemUtil.getSharedString("name"));
        assertTrue(SystemUtil.getSharedString("userName").equals("李四"));
    }

    @Test
    public void aFailedPersonCheckShowsItsMessage() {
        Intent[] started = new Intent[1];
        LoginNoUsernameActivity activity = verifyAndChoose("410105199003070018", started);
        // Replacing the name with another person's makes the check fail with 198, and its result
        // intent carries the message the login screen shows.
        Intent silent = started[0].putExtra("userName", "王五");
        SilentLiveStartActivity check = Robolectric.buildActivity(SilentLiveStartActivity.class, silent).setup().get();
        check.findViewById(R.id.btn_start).performClick();
        Await.until(check::isFinishing);
        assertEquals(198, shadowOf(check).getResultCode());
        shadowOf(activity).receiveResult(silent, 198, shadowOf(check).getResultIntent());
        assertEquals("身份信息不匹配", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the login screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayLoginLogsTheAuthorisedPersonIn() {
        // zfbLogin turns on this entry, and the server is told which ID number the authorisation
        // returns; that ID number belongs to the account expected to log in.
        SystemUtil.setSharedBoolean("zfbLogin", true);
        server.setAlipayCerNo("410105199003070018");
        LoginNoUsernameActivity activity = open();
        activity.findViewById(R.id.tv_alipay).performClick();
        awaitMainScreen(activity);
        assertEquals("zhangsan", SystemUtil.getSharedString("name"));
    }
}
