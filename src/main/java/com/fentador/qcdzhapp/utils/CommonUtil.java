/*
 * Posts form requests to the business server and turns each JSON reply into a success or a failure
 * for the caller. post is the common path: doVolley's reply comes back on the main thread, and
 * only a reply whose "success" is true counts as success. The other methods build their parameters
 * and address on top of it, and reduce the reply to its "msg", to the certified phone and time, or
 * to settings stored in the prefs. login only starts the login screen.
 */
package com.fentador.qcdzhapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.CheckRealCallBack;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.login.view.LoginNoUsernameActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Requests shared by several screens.
 */
public class CommonUtil {

    private static final CommonUtil util = new CommonUtil();

    public static CommonUtil getInstance() {
        return util;
    }

    /**
     * Sends the request; a reply whose "success" is true goes to success as JSON, any other to fail
     * with its "msg".
     */
    public void post(String url, Map<String, String> params, MessageCallback<JSONObject, String> callback) {
        // The handler runs on the main looper, so every callback runs on the UI thread. doVolley
        // reports what 1 with the body, or what 2 with the failure text.
        AppUtils.getInstance().doVolley(url, params, new Handler(Looper.getMainLooper(), msg -> {
            String value = msg.getData().getString("value");
            // Any transport or HTTP failure is reported with the same fixed network-error text,
            // and the detail in value is dropped.
            if (msg.what != 1) {
                callback.fail("网络异常");
                return true;
            }
            try {
                JSONObject object = new JSONObject(value);
                // A missing or non-boolean "success" counts as false.
                if (object.optBoolean("success", false)) {
                    callback.success(object);
                } else {
                    // The server's "msg" is passed on if present, otherwise a fixed fallback text.
                    callback.fail(object.optString("msg", "请求失败"));
                }
            } catch (JSONException e) {
                // A body that is not a JSON object is reported as a data error.
                callback.fail("数据异常");
            }
            return true;
        }));
    }

    public void sendMessagePhone(String area, String phone, MessageCallback<String, String> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("phone", phone);
        // msgOf reduces a successful reply to its "msg" text.
        post(AppUtils.getInstance().getUrl(area, Api.PHONE_CODE), params, msgOf(callback));
    }

    public void checkCode(String area, String phone, String code, MessageCallback<String, String> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("phone", phone);
        params.put("code", code);
        post(AppUtils.getInstance().getUrl(area, Api.CHECK_CODE), params, msgOf(callback));
    }

    /**
     * Opens the login screen; a business type given is handed on to the main screen after login.
     */
    public void login(Activity activity, String busiType) {
        Intent intent = new Intent(activity, LoginNoUsernameActivity.class);
        // With no business type the intent carries no extra, so the main screen gets nothing after
        // login.
        if (busiType != null) {
            intent.putExtra("busiType", busiType);
        }
        activity.startActivity(intent);
    }

    /**
     * Fetches the server's settings for this app (areaCode and the switches the screens read) into
     * the prefs.
     */
    public void initConfig(MessageCallback<String, String> callback) {
        post(AppUtils.getInstance().getUrl(Api.CONFIG), null, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                JSONObject config = object.optJSONObject("config");
                for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = config.opt(key);
                    // Booleans are stored as booleans. Every other value, numbers and nested
                    // objects included, is stored as its text, so 3 is stored as "3".
                    if (value instanceof Boolean) {
                        SystemUtil.setSharedBoolean(key, (Boolean) value);
                    } else {
                        SystemUtil.setSharedString(key, String.valueOf(value));
                    }
                }
                // The caller is told only after every key has been written to the prefs.
                callback.success(object.optString("msg"));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Whether the person has passed the real-name certification: success gives the certified phone
     * and the time of the certification.
     */
    public void isCheckReal(String area, String name, String idNo, CheckRealCallBack callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("name", name);
        params.put("cerNo", idNo);
        post(AppUtils.getInstance().getUrl(area, Api.REAL_NAME), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                // A missing "phone" gives an empty string and a missing "time" gives 0.
                callback.success(object.optString("phone"), object.optLong("time"));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Wraps a text callback so that post's JSON success is reduced to the reply's "msg" while
     * failures pass through unchanged.
     */
    private static MessageCallback<JSONObject, String> msgOf(MessageCallback<String, String> callback) {
        return new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                callback.success(object.optString("msg"));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        };
    }
}
