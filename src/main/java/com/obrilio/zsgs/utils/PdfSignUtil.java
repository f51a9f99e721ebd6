/*
 * Signing helpers exposed through a lazily created singleton. hasRegistered checks whether a
 * signer with a given certificate number is registered on the server, but only when the shared
 * "signer_must_regist" flag is on. Otherwise it succeeds at once without a request. showNotify
 * shows a NotifyDialog and turns its two buttons into callback results.
 */
package com.obrilio.zsgs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrilio.zsgs.bean.Api;
import com.obrilio.zsgs.callback.MessageCallback;
import com.obrilio.zsgs.weigt.NotifyDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名签章Util
 */
public class PdfSignUtil {

    private static final String SUCCESS_STR = "success";

    private static PdfSignUtil util;

    private PdfSignUtil(){}

    public static synchronized PdfSignUtil getUtil() {
        if (util == null) {
            util = new PdfSignUtil();
        }
        return util;
    }

    public void hasRegistered(String area, String cerNo, MessageCallback<String, String> callback) {
        // The flag defaults to false when unset, which skips the server check entirely.
        boolean signerMustRegist = SystemUtil.getSharedBoolean("signer_must_regist",false);
        if (signerMustRegist) {
            String url = AppUtils.getInstance().getAppserver(area) + Api.SIGNER_HAS_REGISRER_URL;

            HashMap<String,String> map = new HashMap<>(1);
            map.put("cerNo", cerNo);

            AppUtils.getInstance().doVolley(url, map, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    String value = msg.getData().getString("value");
                    LogUtil.e(String.format("%s获取到的注册信息：%s", cerNo, value));
                    // what 1 is a parsed response, what 2 forwards the raw value as the failure
                    // text, and any other value is reported as an unknown error.
                    switch (msg.what) {
                        case 1:
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                // Only a JSON "success" of true counts as registered. A false or
                                // missing flag reports the server's "msg", or a default text.
                                boolean s = jsonObject.optBoolean(SUCCESS_STR, false);
                                if (s) {
                                    callback.success("用户已注册");
                                } else {
                                    String fail = jsonObject.optString("msg", "获取注册信息失败");
                                    callback.fail(fail);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.fail("数据异常，获取注册信息失败");
                            }
                            break;

                        case 2:
                            callback.fail(value);
                            break;

                        default:
                            callback.fail("未知异常，获取注册信息失败");
                            break;
                    }
                    return true;
                }
            }));
        } else {
            callback.success("未开启签名注册要求");
        }
    }

    /**
     * Does nothing, and never calls the callback, when the context is null or the content is
     * empty. With a null callback the dialog still shows, but its buttons report nothing.
     */
    public void showNotify(final Context context, String content, final MessageCallback<String, String> callback) {
        if (context == null || TextUtils.isEmpty(content)) return;
        final NotifyDialog notifyDialog = new NotifyDialog(context, true, content);
        notifyDialog.show();
        if (callback != null) {
            notifyDialog.setLister(new NotifyDialog.OnLister() {
                @Override
                public void cancel() {
                    // Cancel and confirm reach the caller as fail("CANCEL") and success("OK").
                    callback.fail("CANCEL");
                }

                @Override
                public void affirm() {
                    callback.success("OK");
                }
            });
        }

    }

}
