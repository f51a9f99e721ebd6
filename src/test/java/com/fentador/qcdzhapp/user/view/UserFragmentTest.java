/*
 * Exercises the profile tab of MainActivity against a BusinessServer started before each test.
 * logIn() writes the preferences that mark a user as logged in. openTab() opens the main screen
 * through MainScreen and switches to the profile tab, so each test sets its preferences before
 * opening the tab it inspects. status() reads the tab's login label, which the tests compare with
 * the logged-out text or the user's display name.
 */
package com.fentador.qcdzhapp.user.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.login.view.LoginNoUsernameActivity;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.main.view.MainScreen;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private BusinessServer server;

    @Before
    public void startServer() throws Exception {
        server = BusinessServer.start();
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private void logIn() {
        SystemUtil.setSharedBoolean("isLogin", true);
        // The token is issued for the same account name that is stored under name, so the server
        // and the preferences agree on who is logged in.
        SystemUtil.setSharedString("token", server.tokenFor("zhangsan"));
        SystemUtil.setSharedString("name", "zhangsan");
        SystemUtil.setSharedString("userName", "张三");
        SystemUtil.setSharedString("userNumber", "410105199003070018");
    }

    private static MainActivity openTab() throws Exception {
        MainActivity main = MainScreen.open();
        main.findViewById(R.id.rb_user).performClick();
        // Idling lets the tab switch and any view updates it posts run before the caller reads
        // views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void theTabShowsTheLoginStateFromThePrefs() throws Exception {
        MainActivity main = openTab();
        assertEquals("登录/注册", status(main));
        assertEquals(View.GONE, main.findViewById(R.id.tv_quit).getVisibility());
        main.findViewById(R.id.ll_login).performClick(); // fetches the config first
        // peek leaves the intent queued, so getNextStartedActivity below still finds it after the
        // poll.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The area code is in the preferences by the time login opens, so the config answer is
        // stored before the next screen starts.
        assertEquals("001", SystemUtil.getSharedString("areaCode"));
        assertEquals(LoginNoUsernameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // A new main screen is opened after logIn() so the tab is built from the logged-in
        // preferences.
        MainActivity loggedIn = openTab();
        assertEquals("张三", status(loggedIn));
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.tv_quit).getVisibility());
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.tv_ip).getVisibility());
    }

    @Test
    public void quitClearsTheLogin() throws Exception {
        logIn();
        MainActivity main = openTab();
        main.findViewById(R.id.tv_quit).performClick();
        Await.until(() -> "登录/注册".equals(status(main)));
        // The default passed is true, so reading false proves isLogin was written as false and not
        // merely removed.
        assertEquals(false, SystemUtil.getSharedBoolean("isLogin", true));
        assertEquals("", SystemUtil.getSharedString("token"));
        assertEquals("", SystemUtil.getSharedString("userNumber"));
    }

    @Test
    public void aCertifiedPersonSwitchesUserByAccount() throws Exception {
        logIn();
        MainActivity main = openTab();
        main.findViewById(R.id.tv_user).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginNoUsernameActivity.class.getName(), login.getComponent().getClassName());
        // Tapping the user name while logged in reuses the login screen and tells it the mode
        // through the flag extra.
        assertEquals("username", login.getStringExtra("flag"));
    }
}
