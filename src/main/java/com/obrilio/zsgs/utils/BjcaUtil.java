/*
 * Drives certificate enrolment and checking through a SignetSDKInstance together with the app
 * server. applyBjca asks the server for a registration code and starts SDK registration. If the
 * server reports an existing certificate, it offers a find-back flow through findBackBjca instead.
 * queryBjca reads the users stored on the device and polls queryBaseBjca until that list is
 * available. It then matches a user by name and calls checkBjcaDeviceId, which compares the
 * server's newest device id with this device's id. All results go to MessageCallback instances,
 * with integer failure codes: 0 means no local users or the query failed, 1 means no user with
 * that name, 2 means not registered, device mismatch or bad data, and 3 means the server reported
 * failure.
 */
package com.obrilio.zsgs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.signet.sdk.SignetSDKInstance;

import com.google.gson.Gson;
import com.obrilio.zsgs.bean.BjcaDeviceBean;
import com.obrilio.zsgs.bean.BjcaRegistBean;
import com.obrilio.zsgs.callback.MessageCallback;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.weigt.NotifyDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 北京CA帮助类
 *
 */
public class BjcaUtil {

    private static final String BJCA_APPLY_SUCCESS_CODE = "200";// 北京ca申请成功

    private static final String BJCA_APPLY_REPEAT1 = "700";
    private static final String BJCA_APPLY_REPEAT2 = "705";// 申请证书重复的code

    private static final String SUCCESS_STR = "success";//表示成功

    //查询bjca用户列表的尝试次数。
    private int count = 0;
    /**
     * With 500 ms between polls, ticks 1 to 5 can succeed, and tick 6 (count 6 > 5) fails after
     * about 3 seconds.
     */
    private int maxCount = 5;//最大尝试次数。

    /**
     * Both statics are set together in getUtil and cleared together in onDestory.
     */
    @SuppressLint("StaticFieldLeak")
    private static BjcaUtil util;//持有单例
    @SuppressLint("StaticFieldLeak")
    private static Activity mContext;//用于发起申请CA的activity。

    //查询已存在的用户-唯一标识列表结果
    private HashMap<String, String> userList;
    /**
     * Each poll replaces this with a new Handler. Clearing it lets onDestory cancel a pending
     * tick, after which that query's callback is never called.
     */
    private Handler mHandler;

    private BjcaUtil() {
    }

    /**
     * Only the first call's activity is kept. Later calls return the same instance and ignore
     * their argument until onDestory clears util.
     */
    public static synchronized BjcaUtil getUtil(Activity context) {
        if (util == null) {
            util = new BjcaUtil();
            mContext = context;
        }
        return util;
    }

    /**
     * 申请北京CA服务
     *
     * @param name          姓名
     * @param cerNo         证件号
     * @param phone         手机号
     * @param bjSdkInstance 北京CA句柄
     */
    public void applyBjca(final String name, final String cerNo, final String phone, final SignetSDKInstance bjSdkInstance, final MessageCallback<String, String> callback) {
        String areaCode = GsConfig.AREA;
        HashMap<String,String> map = new HashMap<>(3);
        map.put("name", name);
        map.put("paperNumber", cerNo);
        map.put("phone", phone);

        String url = AppUtils.getInstance().getUrl(areaCode, "getBeiJinCA");
        LogUtil.e("访问地址：" + url);
        LogUtil.e("参数：" + map.toString());
        // what 1 means a response arrived; any other value is a failure, reported with the raw
        // result or a network message when that is null.
        AppUtils.getInstance().doVolley(url, map, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle b = msg.getData();
                String result = b.getString("value");
                LogUtil.e("获取注册码返回值：" + result);
                switch (msg.what) {
                    case 1:
                        BjcaRegistBean bjcaBean = new Gson().fromJson(result, BjcaRegistBean.class);
                        String returnCode = bjcaBean.getReturnCode();
                        // On return code 200, the returned QR code is passed to SDK registration,
                        // and callback is not invoked on this path.
                        if (TextUtils.equals("200", returnCode)) {
                            String userQrCode = bjcaBean.getUserQrCode();
                            bjSdkInstance.register(mContext, userQrCode);
                        } else if (TextUtils.equals("700", returnCode) || TextUtils.equals("705", returnCode)) {//已经申请过证书，需要找回
                            // Codes 700 and 705 mean a certificate already exists. Cancelling the
                            // dialog fails the callback, and confirming runs findBackBjca with the
                            // same inputs and callback.
                            final NotifyDialog notifyDialog = new NotifyDialog(mContext, false, "您已经申请过证书，是否马上找回？");
                            notifyDialog.show();
                            notifyDialog.setLister(new NotifyDialog.OnLister() {
                                @Override
                                public void cancel() {
                                    callback.fail("用户取消找回");
                                }

                                @Override
                                public void affirm() {
                                    findBackBjca(bjSdkInstance, name, cerNo, phone, callback);
                                }
                            });
                        } else {
                            String errorStr;
                            try {
                                // Other codes are looked up as keys in the bundled
                                // bjca_status_code.json. A missing key gives the default text, and
                                // an asset that is not valid JSON gives the data-error text.
                                JSONObject rootObject = new JSONObject(BaseUtil.getInstance().getAssetResourceStr("bjca_status_code.json"));
                                errorStr = rootObject.optString(returnCode, "未定义错误，证书申请失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorStr = "数据异常，证书申请失败";
                            }
                            callback.fail(errorStr);
                        }
                        break;
                    default:
                        callback.fail(result == null ? "网络异常，获取注册码失败" : result);
                        break;
                }
                return true;
            }
        }));
    }

    @SuppressLint("HandlerLeak")
    private void findBackBjca(final SignetSDKInstance bjsdkInstance, final String name, final String cerNo, final String mobile, final MessageCallback<String, String> callback) {
        String url = AppUtils.getInstance().getUrl("xgsjhm_bj");
        HashMap<String,String> dataMap = new HashMap<>(3);
        dataMap.put("name", name);
        dataMap.put("mobile", mobile);
        dataMap.put("paperNumber", cerNo);
        LogUtil.e("请求ur：:" + url);
        LogUtil.e("请求参数：" + dataMap.toString());
        AppUtils.getInstance().doVolley(url, dataMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                String result = b.getString("value");
                LogUtil.e("修改手机号的返回值：" + result);
                switch (msg.what) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean updateResult = jsonObject.optBoolean("success", false);
                            // Only a JSON "success" of true starts SDK find-back. Otherwise the
                            // server's "msg" (or a default) is reported, and text that is not JSON
                            // is reported as a data error.
                            if (updateResult) {
                                bjsdkInstance.findBackUser(mContext, name, cerNo);
                            } else {
                                String msg1 =jsonObject.optString("msg", "数据异常，请稍后再试");
                                callback.fail(msg1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.fail("数据异常");
                        }
                        break;
                    default:
                        callback.fail(result == null ? "网络异常，请稍后再试" : result);
                        break;
                }
            }
        });
    }

    /**
     * The SDK user list is read once, synchronously, into the userList field before polling
     * starts, and each poll tick re-reads that field.
     */
    public void queryBjca(final String areaCode, final String phone, final String name, final SignetSDKInstance bjSdkInstance, final MessageCallback<String, Integer> callback) {
        //获取所有在设备上存在的用户列表
        userList = bjSdkInstance.getUserList(mContext);
        //延时轮询用户列表查询结果
        queryBaseBjca(new MessageCallback<String, String>() {
            @Override
            public void success(String str) {
                if (userList != null && userList.size() > 0) {
                    String serverId = null;
                    //循环查询-按姓名找出对应的msspId
                    for (Map.Entry<String, String> entry : userList.entrySet()) {
                        LogUtil.e("key：" + entry.getKey() + "，value：" + entry.getValue());
                        // Names are compared case-insensitively against the map values, and the
                        // matching key is used as msspId. The first hit wins, and HashMap order is
                        // unspecified, so which key wins for duplicate names is not fixed.
                        if (name.equalsIgnoreCase(entry.getValue())) {
                            serverId = entry.getKey();
                            break;
                        }
                    }
                    if (serverId == null) {//本地未找到该姓名的用户
                        callback.fail(1);
                    } else {//本地有该用户的id，校验设备
                        checkBjcaDeviceId(areaCode, bjSdkInstance, serverId, callback);
                    }
                } else {//本地没有用户，注册的
                    callback.fail(0);
                }
            }

            @Override
            public void fail(String reason) {
                callback.fail(0);//查询失败
            }
        });
    }

    /**
     * Runs one tick 500 ms after the call. A null userList reschedules the tick, a non-null one
     * succeeds, and the count is reset to 0 on either outcome so a later query starts fresh.
     */
    private void queryBaseBjca(final MessageCallback<String, String> callback) {
        mHandler = new Handler();
        mHandler.postDelayed(() -> {
            count++;
            LogUtil.e("count:" + count);
            LogUtil.e("bjca查询结果：" + userList);
            if (count > maxCount) {
                count = 0;
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
                callback.fail("查询失败");
            } else {
                if (userList == null) {
                    queryBaseBjca(callback);
                } else {
                    callback.success("查询成功");
                    count = 0;
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        }, 500);
    }

    /**
     * Reports success("证书有效") only when the newest server record's id contains this device's SDK
     * id. Otherwise it reports fail(2), or fail(3) if the server says unsuccessful. msg.what is
     * not checked: any result is parsed, and any exception, including from a null bean, gives
     * fail(2).
     */
    public void checkBjcaDeviceId(String areaCode, SignetSDKInstance sdkInstance, String msspId, MessageCallback<String, Integer> callback) {
        final String serverCode = msspId;
        String url = AppUtils.getInstance().getUrl(areaCode, "checkBjca");
        HashMap<String,String> host = new HashMap<>(1);
        host.put("msspId", serverCode);
        LogUtil.e(String.format("查询地址：%s，查询参数：%s", url, host.toString()));
        AppUtils.getInstance().doVolley(url, host, new Handler(message -> {
            String result = message.getData().getString("value");
            LogUtil.e(String.format("msspId:%s,查询到设备信息:%s", serverCode, result));
            try {
                BjcaDeviceBean bean = new Gson().fromJson(result, BjcaDeviceBean.class);

                if (bean.isSuccess()) {//服务端有该证书信息
                    List<BjcaDeviceBean.DataBean> data1 = bean.getData();
                    if (data1 == null) {//服务端无注册信息
                        callback.fail(2);
                    } else {
                        StringBuilder idBuilder = new StringBuilder();//存在多个，取最新的一个。
                        // A single record is taken without parsing its date.
                        if (data1.size() == 1) {
                            idBuilder.append(bean.getData().get(0).getId());
                        } else {
                            // Keeps the id with the latest parsed date. For example, dates 10:00
                            // (A), 12:00 (B) and 11:00 (C) give A, then B replaces it, and C is
                            // skipped as older, so masterId is "B". A later record with an equal
                            // time does not replace the earlier one.
                            long max = 0;
                            for (int i = 0; i < data1.size(); i++) {
                                BjcaDeviceBean.DataBean dataBean = data1.get(i);
                                long time = BaseUtil.getInstance().getTime(dataBean.getDate(), "yyyy-MM-dd HH:mm:ss");
                                if (time > max) {
                                    if (idBuilder.length() > 0) {
                                        idBuilder.delete(0, idBuilder.length());
                                    }
                                    idBuilder.append(dataBean.getId());
                                    max = time;
                                }
                            }
                        }
                        String masterId = idBuilder.toString();
                        LogUtil.e("服务端最新id：" + masterId);
                        String s = sdkInstance.getDeviceId(AppUtils.getInstance().getApp());
                        LogUtil.e("本地设备Id:" + s);
                        if (masterId.contains(s)) {
                            callback.success("证书有效");
                        } else {
                            callback.fail(2);
                        }
                    }
                } else {
                    callback.fail(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.fail(2);
            }
            return true;
        }));
    }

    /**
     * Clearing util means the next getUtil builds a fresh instance bound to the new activity.
     * Removing pending callbacks stops a poll in progress.
     */
    public void onDestory() {
        if (mContext != null) {
            mContext = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        util = null;
    }
}
