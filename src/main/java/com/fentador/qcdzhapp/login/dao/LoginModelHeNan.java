/*
 * Static request helpers for the SMS-code login. Each one builds a parameter map, posts it through
 * CommonUtil and turns the reply JSON into a bean or a string for the caller's callback, passing
 * any failure message through unchanged. sendMsg and login go to addresses from AppUtils.getUrl,
 * and getUserInfo goes to the area's app server. Only login keeps state: on success it writes the
 * token, the login flag and the account fields into the shared settings, where other requests read
 * "token".
 */
package com.fentador.qcdzhapp.login.dao;

import android.app.Activity;

import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.bean.AuthLoginUser;
import com.fentador.qcdzhapp.bean.BaseInfo;
import com.fentador.qcdzhapp.bean.UserBean;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.google.gson.Gson;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.login.util.LoginUtil;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login requests of the SMS-code login screen.
 */
public class LoginModelHeNan {

    /**
     * Sends an SMS code to the phone, or to the phone of the account with that ID number.
     */
    public static void sendMsg(Activity activity, String type, String number, MessageCallback<BaseInfo, String> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("type", type);
        // The number is sent under the key "userName" whether it is a phone or an ID number.
        params.put("userName", number);
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.PHONE_CODE), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callback.success(new Gson().fromJson(object.toString(), BaseInfo.class));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Logs in with the SMS code: type "1" for the typed phone or ID number, "2" for an account name.
     * The account and its token are kept in the prefs.
     */
    public static void login(String type, String userName, String code, MessageCallback<String, String> callback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("type", type);
        params.put("userName", userName);
        params.put("code", code);
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.LOGIN), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                // entUser is read as a raw string, parsed on its own, and stored unparsed under
                // "user".
                String entUser = object.optString("entUser");
                UserBean.EntUserBean user = new Gson().fromJson(entUser, UserBean.EntUserBean.class);
                SystemUtil.setSharedString("user", entUser);
                SystemUtil.setSharedString("token", object.optString("token"));
                // Every setting is written before callback.success, so the caller already finds
                // them set.
                SystemUtil.setSharedBoolean("isLogin", true);
                // The keys do not follow the field names: username is stored as "name", elename as
                // "userName" and elepapernumber as "userNumber". Readers of these settings must
                // use the keys written here.
                SystemUtil.setSharedString("name", user.getUsername());
                SystemUtil.setSharedString("cerType", user.getElepaper());
                SystemUtil.setSharedString("userName", user.getElename());
                SystemUtil.setSharedString("userNumber", user.getElepapernumber());
                SystemUtil.setSharedString("userId", user.getId());
                // The caller receives the whole reply as a string, not the parsed account.
                callback.success(object.toString());
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * The person and account names behind an ID number; randomId is sent again by the verified
     * login that follows.
     */
    public static void getUserInfo(String cerNo, String randomId, MessageCallback<AuthLoginUser, String> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("cerNo", cerNo);
        params.put("randomId", randomId);
        CommonUtil.getInstance().post(AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.AUTH_INFO, params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        // Fields missing from the reply stay null, so getUserName() returns null
                        // when the reply has no "userName" key.
                        callback.success(new Gson().fromJson(object.toString(), AuthLoginUser.class));
                    }

                    @Override
                    public void fail(String msg) {
                        callback.fail(msg);
                    }
                });
    }

    /**
     * Passes straight through to LoginUtil's selectUser with the same activity, names and
     * callback.
     */
    public static void selectUser(Activity activity, List<String> names, MessageCallback<String, String> callback) {
        LoginUtil.getInstance().selectUser(activity, names, callback);
    }
}
