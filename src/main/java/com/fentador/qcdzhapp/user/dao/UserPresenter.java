/*
 * Carries out the profile tab's actions for a UserFragment: renewing the session token, opening
 * the login, password, version and company screens, and logging out. Network answers arrive in
 * callbacks that check fragment, because destroy() sets it to null. The screen-opening methods use
 * fragment directly and must be called before destroy(). Login state lives in the shared settings:
 * renewal writes token and isLogin, and logout empties the LOGIN_PREFS keys.
 */
package com.fentador.qcdzhapp.user.dao;

import android.content.Intent;
import android.text.TextUtils;

import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.login.view.LoginNoUsernameActivity;
import com.fentador.qcdzhapp.user.view.PasswordActivity;
import com.fentador.qcdzhapp.user.view.UserFragment;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.web.view.UpLoadWebView;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.utils.SystemUtil;
import com.obrilio.zsgs.version.VersionActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile tab's actions. Answers go back to the fragment until destroy().
 */
public class UserPresenter {

    /**
     * quit() sets each of these seven settings to an empty string once the server accepts the
     * logout.
     */
    private static final String[] LOGIN_PREFS = {"user", "token", "name", "cerType", "userName", "userNumber", "userId"};
    private UserFragment fragment;

    public UserPresenter(UserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With a stored token the session is renewed; without one, or when the renewal fails, the
     * login screen opens.
     */
    public void login() {
        String token = SystemUtil.getSharedString("token");
        // No stored token means there is no session to renew, so the login screen opens without a
        // request or dialog.
        if (TextUtils.isEmpty(token)) {
            openLogin(null);
            return;
        }
        fragment.showDialog("登录中");
        Map<String, String> params = new HashMap<>(1);
        params.put("token", token);
        // Renewal goes to the server address plus Api.UPDATE_TOKEN, not through the method route
        // of getUrl().
        CommonUtil.getInstance().post(AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.UPDATE_TOKEN, params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        // The renewed token replaces the old one, so later requests use it.
                        SystemUtil.setSharedString("token", object.optString("token"));
                        SystemUtil.setSharedBoolean("isLogin", true);
                        if (fragment != null) {
                            fragment.closeDialog();
                            fragment.loginSuccess();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // The token is cleared so the next login() goes straight to the login
                        // screen. openLogin() needs the fragment, so it is skipped once destroy()
                        // has run.
                        SystemUtil.setSharedString("token", "");
                        if (fragment != null) {
                            fragment.closeDialog();
                            fragment.loginFail(msg);
                            openLogin(null);
                        }
                    }
                });
    }

    /**
     * Opens the login screen; a person who passed the real-name check may also log in by account.
     */
    public void changeUser(boolean isReal) {
        // The "username" flag is passed only for a real-name user; otherwise the extra is left
        // out.
        openLogin(isReal ? "username" : null);
    }

    private void openLogin(String flag) {
        Intent intent = new Intent(fragment.getActivity(), LoginNoUsernameActivity.class);
        if (flag != null) {
            intent.putExtra("flag", flag);
        }
        fragment.startActivity(intent);
    }

    public void password() {
        fragment.startActivity(new Intent(fragment.getActivity(), PasswordActivity.class));
    }

    /**
     * Logs out at the server, then clears what the login screen stored.
     */
    public void quit() {
        fragment.showDialog("退出中");
        Map<String, String> params = new HashMap<>(1);
        params.put("token", SystemUtil.getSharedString("token"));
        // The logout goes through getUrl() with the method name "logout".
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl("logout"), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                // Settings are cleared only when the server accepts the logout; on failure the
                // session data stays as it was.
                for (String key : LOGIN_PREFS) {
                    SystemUtil.setSharedString(key, "");
                }
                SystemUtil.setSharedBoolean("isLogin", false);
                if (fragment != null) {
                    fragment.closeDialog();
                    fragment.clearSuccess();
                }
            }

            @Override
            public void fail(String msg) {
                if (fragment != null) {
                    fragment.closeDialog();
                    fragment.clearFail();
                }
            }
        });
    }

    public void version() {
        fragment.startActivity(new Intent(fragment.getActivity(), VersionActivity.class));
    }

    /**
     * The server's company page of the logged-in user.
     */
    public void companyInfo() {
        Intent intent = new Intent(fragment.getActivity(), UpLoadWebView.class);
        // The token goes into the page address as a query parameter.
        intent.putExtra("content", AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.PROJECT_NAME
                + "/template/app/appQygl/index.html?token=" + SystemUtil.getSharedString("token"));
        fragment.startActivity(intent);
    }

    public void destroy() {
        // Later callbacks see null and skip the dialog and fragment calls.
        fragment = null;
    }
}
