/*
 * Wraps a certificate SDK for looking up, applying for and signing with a user's certificate, and
 * reports every outcome as text through a MessageCallback. Each query or apply call creates its
 * own SDK instance and releases it inside the SDK's result callback. The instance is keyed by the
 * device id when the shared boolean "one_xinAn" is true, and by the certificate number otherwise.
 * A lookup checks the local certificate against the given number and name, then, when the flag is
 * on, compares its serial with the newest one the SDK reports. The two signing methods take an
 * instance from the caller and show a password popup before signing.
 */
package com.obrilio.zsgs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.akai.cert.util.ReadCert;
import com.seldebex.hnxacasdk.ClientSDKBase;
import com.seldebex.hnxacasdk.ClientSDKFactory;
import com.seldebex.hnxacasdk.bean.UserCertInfo;
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers;
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback;
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.bean.Constant;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.weigt.PassWordInputEdit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XinAnUtil {

    private static final String FORBID_CODE = "3014";   // 证书被禁用的返回码
    private static final String REQUEST_SUCCESS_CODE = "0";    // 请求成功的标志
    /**
     * Lazily created by getInstance; the class keeps no other mutable state, so all calls share
     * this one object.
     */
    private static XinAnUtil util;
    private static final String TAG = "XinAnUtil";

    private XinAnUtil() {
    }

    /**
     * Synchronized so that two threads calling this for the first time still end up with a single
     * instance.
     */
    public synchronized static XinAnUtil getInstance() {
        if (util == null) {
            util = new XinAnUtil();
        }
        return util;
    }

    /**
     * 本地+云端证书查询
     * @param context:上下文
     * @param name:传入名字
     * @param cerNo:传入证件号码
     * @param callback:回调
     */
    public void queryXinAnCer(Context context, String name,String cerNo, MessageCallback<String, String> callback){
        // Asks for READ_PHONE_STATE before the SDK is created; on denial only a toast is shown and
        // the callback is never called.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_PHONE_STATE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Chooses the SDK identity: the device id when the flag is set, else
                        // cerNo; both apply methods make the same flag-based choice.
                        boolean one_xinAn = SystemUtil.getSharedBoolean("one_xinAn", false);
                        final ClientSDKBase sdkInstance;
                        if (one_xinAn) {
                            String uuid = BaseUtil.getInstance().getDeviceId();
                            LogUtil.e("申请证书的uuid：" + uuid+"，申请证书的key："+ Constant.XINAN_APPKEY +"，appid：com.obrilio.zsgs");
                            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, uuid, SoftKeySuppliers.ZY);
                        } else {
                            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, cerNo, SoftKeySuppliers.ZY);
                        }
                        //证书查询
                        sdkInstance.isShowLoadingPage(false); //隐藏默认等待页面
                        //设置10秒超时关闭等待页
                        Handler handler = new Handler();
                        // After 10000 ms (10 s) this reports a timeout and releases the instance, so
                        // no later result comes, unless the result in queryLocal removes the
                        // pending message first.
                        handler.postDelayed(() -> {
                            sdkInstance.release();
                            callback.fail("证书查询超时");
                        }, 10000);
                        // Passes the flag value read above, which queryLocal later uses to decide
                        // on the fallback lookup.
                        queryLocal(one_xinAn, sdkInstance,handler, cerNo,name, callback, context);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.getInstance().showMsg("必要权限被拒绝，请允许再重试");
                    }
                });

    }

    /**
     * 查询本地证书
     */
    final void queryLocal(boolean one_xinAn, ClientSDKBase sdkInstance, Handler handler, String cerNo, String name, MessageCallback<String, String> callback, Context context) {
        // 查询证书
        sdkInstance.getCertNoPage("" + System.currentTimeMillis(), 2, (requestId, signTime, resultCode, resultMsg, resultData) -> {
            // Any SDK result cancels the pending 10-second timeout; passing null clears every
            // message on this handler, and the timeout is the only one posted.
            handler.removeCallbacksAndMessages(null);
            if (REQUEST_SUCCESS_CODE.equals(resultCode)) {
                // 注意：此处未进行签名的验签操作
                //获取证书证件号
                String locaCertNo = ReadCert.getCertInfo(resultData, 17);
                // The value at index 2 is kept as the local serial, later compared with the
                // sign_sn value in the newest certificate data.
                String locaCertNum = ReadCert.getCertInfo(resultData, 2);//证书编号
                String accountName = ReadCert.getCertInfo(resultData, 15);
                LogUtil.e("本地证书所有者："+accountName+"，证件号："+locaCertNo);
                // Spaces are removed from the given name before comparing with the value at index
                // 15, so "A B" matches "AB"; both the number and the name must match exactly.
                String nameReplace = name.replace(" ", "");
                if (TextUtils.equals(cerNo, locaCertNo) &&
                        TextUtils.equals(nameReplace,accountName)) {
                    //本地查到的证书号和传入的 cerNo 相同，说明本地证书是和此账号相关。
                    UserCertInfo user = new UserCertInfo();
                    // The user object carries the name as passed, without the space stripping used
                    // in the comparison above.
                    user.setCardNum(cerNo);
                    user.setUserName(name);
                    // Reads the flag again from storage instead of using the one_xinAn parameter.
                    if (SystemUtil.getSharedBoolean("one_xinAn", false)) {
                        sdkInstance.getLastCertSN("" + System.currentTimeMillis(), user, new ClientCertOperateCallback() {
                            @Override
                            public void resultCallback(String requestId, String signTime, String resultCode, String resultMsg, String lastCertData) {
                                // Released as soon as the result arrives; every branch of
                                // queryLocal releases the instance exactly once.
                                sdkInstance.release();
                                LogUtil.e("获取最新证书信息：" + requestId + "，" + signTime + "，" + resultCode + "，" + resultMsg + "，" + lastCertData);
                                if (REQUEST_SUCCESS_CODE.equalsIgnoreCase(resultCode)) {
                                    try {
                                        JSONObject baseSdk1 = new JSONObject(lastCertData);
                                        String sign_sn = baseSdk1.optString("sign_sn", "");
                                        LogUtil.e("本地证书编号："+locaCertNum+"，云端编号："+sign_sn);
                                        // Case-insensitive serial comparison; on a match the
                                        // caller gets the local certificate data, not
                                        // lastCertData.
                                        if (locaCertNum.equalsIgnoreCase(sign_sn)) {
                                            callback.success(resultData);
                                        }else {
                                            callback.fail("证书已失效");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A body that JSONObject cannot parse is reported as a
                                        // data error instead of being thrown.
                                        callback.fail("数据异常，请稍后再试");
                                    }
                                } else {
                                    // A failing result from the newest-certificate request passes
                                    // the SDK's own message through.
                                    callback.fail(resultMsg);
                                }
                            }
                        });
                    } else {
                        // With the flag off, a local number and name match alone counts as
                        // success, with no newer-serial check.
                        sdkInstance.release();
                        callback.success(resultData);
                    }

                } else {
                    // A certificate exists locally but belongs to a different number or name.
                    sdkInstance.release();
                    callback.fail("未查询到证书");
                }
            } else {
                sdkInstance.release();
                // Only the flag-based path retries, with a fresh instance keyed by the certificate
                // number instead of the device id.
                if (one_xinAn) {
                    queryByCerNo(context, name, cerNo, callback);
                }else {
                    callback.fail("未查询到证书");
                }
            }
        });

    }

    /**
     * 按证件号查询证书
     */
    private void queryByCerNo(Context context, String name, String certNo,
                              MessageCallback<String, String> callback) {
        // Always keyed by certNo, whatever the flag says.
        ClientSDKBase sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context,
                Constant.XINAN_APPKEY, certNo, SoftKeySuppliers.ZY);
        // 查询证书
        sdkInstance.isShowLoadingPage(false); //隐藏默认等待页面
        //设置30秒超时关闭等待页
        Handler handler = new Handler();
        // The fallback allows 30000 ms, three times the first lookup's timeout.
        handler.postDelayed(() -> {
            sdkInstance.release();
            callback.fail("证书查询超时");
        }, 30000);
        //这边的查询也是查询本地证书
        sdkInstance.getCertNoPage("" + System.currentTimeMillis(), 2, (requestId, signTime, resultCode, resultMsg, resultData) -> {
            // Cancels the timeout and releases before branching, so both outcomes leave no pending
            // message and no live instance.
            handler.removeCallbacksAndMessages(null);
            sdkInstance.release();
            if (REQUEST_SUCCESS_CODE.equals(resultCode)) {
                // Saves the number under "xinAn_yet" only when this lookup succeeds.
                SystemUtil.setSharedString("xinAn_yet",certNo );
                callback.success(resultData);
            } else {
                callback.fail("未查询到证书");
            }
        });
    }

    /**
     * 申请证书带密码的
     *
     * @param context:上下文
     * @param name:传入名字
     * @param certNo:传入证件号
     * @param phone:申请证书的手机号
     * @param callback:返回
     */
    public void applyCerWithPinPage(final Context context,
                                    String name,
                                    String certNo,
                                    String phone,
                                    MessageCallback<String, String> callback) {
        final ClientSDKBase sdkInstance;
        if (SystemUtil.getSharedBoolean("one_xinAn", false)) {
            String uuid = BaseUtil.getInstance().getDeviceId();
            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, uuid, SoftKeySuppliers.ZY);
        } else {
            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, certNo, SoftKeySuppliers.ZY);
        }
        sdkInstance.isShowLoadingPage(false); //隐藏默认等待页面
        UserCertInfo user = new UserCertInfo();//将用户信息封装
        // Spaces are stripped from the name stored in the request, for example "A B" becomes "AB".
        String account = name.replace(" ", "");
        user.setUserName(account);
        user.setCardNum(certNo);
        user.setMobilePhone(phone);
        // On success the SDK's resultData is not forwarded; the caller only receives a fixed
        // message.
        sdkInstance.applyCertWithSetPinPage(user, (requestId, resultCode, resultMsg, resultData) -> {
            sdkInstance.release();
            LogUtil.e("申请证书的返回值：" + requestId + "--" + resultCode + "--" + resultMsg + "--" + resultData);
            if (REQUEST_SUCCESS_CODE.equals(resultCode)) {
                callback.success("申请成功"); //处理响应内容 在resultData

            } else {
                callback.fail("申请失败"); //申请失败处理逻辑
            }
        });
    }

    /**
     * 输入密码申请证书的
     *
     * @param context:上下文
     * @param name:传入名字
     * @param certNo:传入证件号
     * @param phone:申请证书的手机号
     * @param pin:证书密码
     * @param callback:返回
     */
    public void applyCerNoPage(Context context,
                               String name,
                               String certNo,
                               String phone,
                               String pin,
                               MessageCallback<String, String> callback) {
        final ClientSDKBase sdkInstance;
        // Same identity choice as queryXinAnCer: device id when the flag is set, certNo otherwise.
        if (SystemUtil.getSharedBoolean("one_xinAn", false)) {
            String uuid = BaseUtil.getInstance().getDeviceId();
            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, uuid, SoftKeySuppliers.ZY);
            LogUtil.e("申请证书的uuid：" + uuid+"，申请证书的key："+ Constant.XINAN_APPKEY +"，包名："+context.getPackageName());
        } else {
            sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, certNo, SoftKeySuppliers.ZY);
            LogUtil.e("申请证书的cerNo：" + certNo+"，申请证书的key："+ Constant.XINAN_APPKEY +"，包名："+context.getPackageName());
        }
        sdkInstance.isShowLoadingPage(false); //隐藏默认等待页面
        UserCertInfo user = new UserCertInfo();//将用户信息封装
        String account = name.replace(" ", "");
        user.setUserName(account);
        user.setCardNum(certNo);
        user.setMobilePhone(phone);
        // With the flag on, the application runs inside the freeze callback, so it starts only
        // after the freeze answers; the freeze result code is only logged and does not stop the
        // application.
        if (SystemUtil.getSharedBoolean("one_xinAn", false)) {
            //冻结之前所有的证书
            sdkInstance.frozenInAllCertKey("" + System.currentTimeMillis(), user, new ClientCertOperateCallback() {
                @Override
                public void resultCallback(String s, String s1, String resultCode, String s2, String s3) {
                    LogUtil.e("冻结证书的返回值：s:" + s+"，s1:"+s1+"，s2:"+resultCode+"，s3:"+s2+"，s4:"+s3);
                    // The second argument is the result code and the third the message, the same
                    // positions as resultCode and resultMsg in the else branch.
                    sdkInstance.applyCertNoPage(pin, user, (s5, s6, s7, s8) -> {
                        sdkInstance.release();
                        LogUtil.e("申请证书的返回值：s:" + s5+"，s1:"+s6+"，s2:"+s7+"，s3:"+s8);
                        if (REQUEST_SUCCESS_CODE.equals(s6)) {
                            callback.success("申请成功"); //处理响应内容 在resultData

                        } else {
                            // Failure passes the SDK's message through, unlike
                            // applyCerWithPinPage, which sends a fixed text.
                            callback.fail(s7); //申请失败处理逻辑
                        }
                    });
                }
            });
        } else {
            // Without the flag, no freeze step is done before applying.
            sdkInstance.applyCertNoPage(pin, user, (requestId, resultCode, resultMsg, resultData) -> {
                sdkInstance.release();
                LogUtil.e("申请证书的返回值：s:" + requestId+"，s1:"+resultCode+"，s2:"+resultMsg+"，s3:"+resultData);
                if (REQUEST_SUCCESS_CODE.equals(resultCode)) {
                    callback.success("申请成功"); //处理响应内容 在resultData

                } else {
                    callback.fail(resultMsg); //申请失败处理逻辑
                }
            });
        }
    }

    /**
     * 弹出窗口签名
     */
    public void signWithLocalPage(final Activity activity, final ClientSDKBase sdkInstance,
                                  String signSource, MessageCallback<String, String> callback) {
        // The popup collects the password; signing starts only from the input's inputOver event.
        View view = View.inflate(activity, R.layout.pop_password, null);
        final PopupWindow window = new PopupWindow(activity);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the window, so it ends only through input, cancel or
        // msgClick.
        window.setOutsideTouchable(false);
        PassWordInputEdit edit = view.findViewById(R.id.password_edit);
        edit.setListener(new PassWordInputEdit.InputListener() {
            @Override
            public void inputOver(String password) {
                // The popup closes before the asynchronous sign call, so a slow SDK answer leaves
                // no window open.
                window.dismiss();
                //当前时间作为签名时间,yyyyMMddHHmmss 格式
                final String d2 = "yyyyMMddHHmmss";
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat(d2);
                // The pattern yields a 14-character local timestamp, for example hour 9 becomes
                // "09", later compared with the time the SDK returns.
                final String signTime = sdf.format(date);//前签名时间
                sdkInstance.isShowLoadingPage(false);//隐藏默认等待页面
                // The instance belongs to the caller and is never released here, so the caller
                // must release it after the callback.
                sdkInstance.signDataNoPage(password, signTime, signSource, new ClientCertSignCallback() {
                    @Override
                    public void resultCallback(String reqId, String resp_signTime, String resultCode, String resultMsg, String hash, String signedData, String str) {
                        if (REQUEST_SUCCESS_CODE.equals(resultCode)) {//签名成功 resp_signTime：签名时间 signedData：签名后数据
                            //验签需要验证签名时间和签名的数据，此处也应该对签名时间做验证
                            if (resp_signTime.equals(signTime)) {
                                callback.success(signedData);
                            } else {
                                callback.fail("签名失败：签名时间异常");
                            }
                        } else {
                            callback.fail("签名失败：" + resultMsg);
                        }
                    }
                });
            }

            @Override
            public void cancel() {
                //取消
                window.dismiss();
                // Cancelling reports a failure, so callers get one callback whether the user signs
                // or backs out.
                callback.fail("取消");
            }

            @Override
            public void msgClick() {
                // Deletes every certificate on this instance; the window closes and the failure is
                // sent only after the delete answers, whatever its result code.
                sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                    @Override
                    public void resultCallback(String requestId, String s1, String s2, String s3, String s4) {
                        window.dismiss();
                        callback.fail("证书删除成功，请重新申请证书");
                    }
                });
            }
        });
        // Anchored to the activity's decor view at the bottom, full width because of the
        // MATCH_PARENT width set above.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 签名
     *
     * @param signSource:原文
     */
    public void signBytesWithLocalPage(final Activity activity, final ClientSDKBase sdkInstance,
                                  String busiId,byte[] signSource, MessageCallback<String, String> callback) {
        View view = View.inflate(activity, R.layout.pop_password, null);
        final PopupWindow window = new PopupWindow(activity);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(false);
        PassWordInputEdit edit = view.findViewById(R.id.password_edit);
        edit.setListener(new PassWordInputEdit.InputListener() {
            @Override
            public void inputOver(String password) {
                window.dismiss();
                sdkInstance.isShowLoadingPage(false);//隐藏默认等待页面
                // busiId is passed in the slot where the string version passes the sign time, and
                // no time check is made on the response.
                sdkInstance.signDataNoPageByte(password, busiId, signSource, new ClientCertSignCallback() {
                    @Override
                    public void resultCallback(String requestId, String signTime, String resultCode, String resultMsg, String hash, String signedData, String reserved) {
                        // Result codes are compared case-insensitively here, while
                        // signWithLocalPage uses exact equals.
                        if (REQUEST_SUCCESS_CODE.equalsIgnoreCase(resultCode)) {
                            callback.success(signedData);
                        } else if (FORBID_CODE.equalsIgnoreCase(resultCode)) {
                            // 证书被禁用则删除证书
                            sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                                @Override
                                public void resultCallback(String requestId, String signTime, String resultCode, String resultMsg, String resultData) {
                                }
                            });
                            // The deletion starts without waiting for its answer, and the failure
                            // is reported right away with the SDK's message.
                            callback.fail(resultMsg);
                        } else {
                            callback.fail(resultMsg);
                        }

                    }
                });
            }

            @Override
            public void cancel() {
                //取消
                window.dismiss();
                callback.fail("取消");
            }

            @Override
            public void msgClick() {
                // Same delete-then-fail path as in signWithLocalPage, with the window dismissed
                // only once the delete answers.
                sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                    @Override
                    public void resultCallback(String requestId, String s1, String s2, String s3, String s4) {
                        window.dismiss();
                        callback.fail("证书删除成功，请重新申请证书");
                    }
                });
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void modifyPassword() {
    }
}
