/*
 * Robolectric tests of the main screen's tab that lists open business types; each test opens
 * MainActivity through MainScreen.open. Before each test an area code and three business types are
 * stored in shared settings. The tests check the rows shown, what a row does when logged out or
 * logged in, and where the login button leads. The last test instead blanks those settings, starts
 * a local BusinessServer and runs the whole login through LoginNoUsernameActivity. It uses Await
 * to run the main looper while waiting for answers that arrive from another thread.
 */
package com.fentador.qcdzhapp.already.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.login.view.LoginNoUsernameActivity;
import com.fentador.qcdzhapp.web.view.WebViewActivity;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.main.view.MainScreen;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class AlreadyFragmentTest {

    @Before
    public void openTypes() {
        SystemUtil.setSharedString("areaCode", "001");
        // Three entries in stored order; the entry with busiType 99 is expected to get no row, so
        // the tab shows two.
        SystemUtil.setSharedString("open_busiType",
                "[{\"busiType\":\"01\",\"name\":\"名称登记\"},{\"busiType\":\"99\",\"name\":\"未知\"},{\"busiType\":\"02\",\"name\":\"设立登记\"}]");
    }

    @After
    public void idle() {
        // Runs whatever the test left queued on the main looper before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    private static TextView row(MainActivity main, int i) {
        LinearLayout rows = main.findViewById(R.id.list_parent);
        // Each row is a child of list_parent, and its label is that row's tv_type_name view.
        return ((View) rows.getChildAt(i)).findViewById(R.id.tv_type_name);
    }

    @Test
    public void theTabHasARowPerKnownOpenBusinessType() throws Exception {
        MainActivity main = MainScreen.open();
        LinearLayout rows = main.findViewById(R.id.list_parent);
        assertEquals(2, rows.getChildCount());
        assertEquals("名称登记", row(main, 0).getText().toString());
        assertEquals("设立登记", row(main, 1).getText().toString());
    }

    @Test
    public void loggedOutTheTabAsksForTheLogin() throws Exception {
        MainActivity main = MainScreen.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.data_view).getVisibility());
        row(main, 0).performClick();
        assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginNoUsernameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInARowOpensItsBusinessPage() throws Exception {
        SystemUtil.setSharedBoolean("isLogin", true);
        SystemUtil.setSharedString("user", "{\"username\":\"zhangsan\",\"elename\":\"张三\"}");
        MainActivity main = MainScreen.open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.data_view).getVisibility());
        // Row 1 is the third stored entry, since the 99 entry has no row; hence busiType 02 in the
        // intent.
        row(main, 1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/ICPSP//wechatApp/tohtml.action", web.getStringExtra("url"));
        assertEquals("already", web.getStringExtra("tag"));
        assertEquals("02", web.getStringExtra("busiType"));
    }

    @Test
    public void afterLoggingInFromTheTabItShowsTheServersBusinessRows() throws Exception {
        BusinessServer server = BusinessServer.start();
        // With both settings blank, the rows shown come from the server's businesses.
        SystemUtil.setSharedString("areaCode", "");
        SystemUtil.setSharedString("open_busiType", "");
        MainActivity main = MainScreen.open();
        // the types of the businesses the server holds, the first of them its own
        assertEquals("名称登记", row(main, 0).getText().toString());
        assertEquals("设立登记", row(main, 1).getText().toString());

        main.findViewById(R.id.btn_login).performClick();
        // The login screen is built from the intent the login button started, so it receives the
        // same extras.
        LoginNoUsernameActivity login = Robolectric.buildActivity(LoginNoUsernameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800001234");
        login.findViewById(R.id.btn_msg).performClick();
        Await.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ends the countdown the sent code started before the code is read from the server and
        // typed in.
        Await.countdownEnded(login.findViewById(R.id.btn_msg));
        ((EditText) login.findViewById(R.id.et_ver)).setText(server.lastCode("13800001234"));
        login.findViewById(R.id.btn_login).performClick();
        Await.until(login::isFinishing);
        // onNewIntent is called by reflection with the intent the login screen started, so the
        // running MainActivity receives it as on a return from login.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(login).getNextStartedActivity()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.data_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_unLogin).getVisibility());
    }
}
