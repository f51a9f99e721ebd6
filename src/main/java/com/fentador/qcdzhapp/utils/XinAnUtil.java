/*
 * Wraps a certificate client SDK to apply for, look up and use a user's certificate for signing,
 * and reports every outcome through a MessageCallback's success or fail. Every SDK instance the
 * class creates is built from the app key, an identifier string and the ZY soft-key supplier, with
 * the loading page turned off, and is released in its final reply or timeout. Lookup is a chain: a
 * phone-state permission check, a local certificate read under a 10-second timeout, then either a
 * serial-number check against the SDK or a fallback query under a 30-second timeout. The two
 * signing methods show a password popup and use an SDK instance supplied and owned by the caller.
 */
package com.fentador.qcdzhapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.bean.Constant;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.weigt.PassWordInputEdit;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 信安调用sdk
 */
public class XinAnUtil {
    /**
     * Only signBytesWithLocalPage compares against this constant; the other methods compare result
     * codes with the literal "0" directly.
     */
    private static final String REQUEST_SUCCESS_CODE = "0";
    /**
     * When signBytesWithLocalPage gets this result code, it deletes all certificates before
     * reporting the failure.
     */
    private static final String FORBID_CODE = "3014";
    private static final String TAG="XinAnUtil";
    /**
     * The single instance is created lazily and holds no other state, so every method works only
     * from its arguments.
     */
    private static XinAnUtil util;

    private XinAnUtil() {
    }

    /**
     * The synchronized modifier keeps two threads from each creating an instance on the first
     * call.
     */
    public static synchronized XinAnUtil getInstance() {
        if (util == null) {
            util = new XinAnUtil();
        }
        return util;
    }

    /**
     * 申请证书
     */
    public void applyCerWithPinPage(Context context, String user, String uuid,String phone,MessageCallback<String,String> callback) {
        // The device id is used as the SDK identifier here, unlike queryByCerNo, which passes its
        // card-number argument in that position.
        String deviceId =BaseUtil.getInstance().getDeviceId();
        ClientSDKBase sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, deviceId, SoftKeySuppliers.ZY);
        sdkInstance.isShowLoadingPage(false);
        UserCertInfo certInfo = new  UserCertInfo();
        // Spaces are removed from the name before it is sent. For example, "Li Ming" is sent as
        // "LiMing".
        certInfo.setUserName(user.replace(" ",""));
        certInfo.setCardNum(uuid);
        certInfo.setMobilePhone(phone);

        // The SDK shows its own PIN-setting page. The reply's flag, description and result are
        // only logged, and the caller just gets a fixed success or failure text.
        sdkInstance.applyCertWithSetPinPage(certInfo, (flag, resultCode, resultDesc, result) -> {
            // The instance is released before the result is checked, so it is freed on both
            // success and failure.
            sdkInstance.release();
            LogUtil.e("申请证书的返回值："+flag+"--"+resultCode+"--"+resultDesc+"--"+result);
            if("0".equals(resultCode)){
               callback.success("申请成功");
            }else{
                callback.fail("申请失败");
            }
        });
    }

    public  void applyCerNoPage(Context context, String user, String uuid,String phone,String pin,MessageCallback<String,String> callback) {
        String deviceId =BaseUtil.getInstance().getDeviceId();
        ClientSDKBase sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, deviceId, SoftKeySuppliers.ZY);
        LogUtil.e("申请证书的uuid："+deviceId+"，申请证书的key："+Constant.XINAN_APPKEY+"，包名："+context.getPackageName());
        sdkInstance.isShowLoadingPage(false);
        UserCertInfo certInfo = new  UserCertInfo();
        certInfo.setUserName(user.replace(" ",""));
        certInfo.setCardNum(uuid);
        certInfo.setMobilePhone(phone);
        // 先冻结已有证书，再申请新证书
        sdkInstance.frozenInAllCertKey(System.currentTimeMillis()+"", certInfo, new ClientCertOperateCallback() {
            @Override
            public void resultCallback(String flag, String businessNo, String resultCode, String resultDesc, String result) {
                // The freeze reply is logged but not checked, so the application below runs even
                // when freezing fails.
                LogUtil.e("冻结证书的返回值："+flag+"，s1:"+businessNo+"，s2:"+resultCode+"，s3:"+resultDesc+"，s4:"+result);
                // The PIN comes from the caller, because no PIN page is shown on this path.
                sdkInstance.applyCertNoPage(pin, certInfo, (applyFlag, applyCode, applyDesc, applyResult) -> {
                    sdkInstance.release();
                    LogUtil.e("申请证书的返回值："+applyFlag+"，s1:"+applyCode+"，s2:"+applyDesc+"，s3:"+applyResult);
                    // Success depends only on the result code being "0". On failure the SDK's
                    // description is passed on as the message.
                    if ("0".equals(applyCode)) {
                        callback.success("申请成功");
                    } else {
                        callback.fail(applyDesc);
                      }
                  });
            }
        });

    }

    /**
     * 查询证书：先查本地证书，本地没有再按证件号查询
     */
    public void queryXinAnCer(Context context, String user, String cerNo, MessageCallback<String,String> callback) {
        // Nothing is queried unless READ_PHONE_STATE is granted. On denial, only a toast is shown
        // and the callback is never called.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                LogUtil.e("申请证书的key："+Constant.XINAN_APPKEY+"，appid："+context.getPackageName());
                String uuid = BaseUtil.getInstance().getDeviceId();
                LogUtil.e("初始化uuid："+uuid);
                ClientSDKBase sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, uuid, SoftKeySuppliers.ZY);
                sdkInstance.isShowLoadingPage(false);
                // The Handler is bound to the looper of the thread running onGranted. It doubles
                // as the timeout and as the object queryLocal clears when the local read answers.
                Handler handler=new Handler();
                // If the local read has not replied within 10 seconds, the caller gets a timeout
                // failure and the instance is released.
                handler.postDelayed(()->{
                    callback.fail("证书查询超时");
                    sdkInstance.release();
                },10000);

                // The same instance and handler are handed on, so queryLocal owns their release
                // and cancellation from here.
                queryLocal(sdkInstance,handler,cerNo,user,callback,context);
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.getInstance().showMsg("必要权限被拒绝，请允许再重试");
            }
        });


    }

    /**
     * Reads the certificate stored on the device and accepts it only if its fields match the
     * caller's card number and name and its serial equals the latest one the SDK reports. If the
     * read fails, it falls back to queryByCerNo.
     */
    private void queryLocal(ClientSDKBase sdkInstance, Handler handler, String cerNo, String user, MessageCallback<String, String> callback,Context context) {
        sdkInstance.getCertNoPage(System.currentTimeMillis() + "", 2, (flag, businessNo, resultCode, resultDesc, cert) -> {
            // Clearing all pending messages cancels the 10-second timeout as soon as any reply
            // arrives, whatever the result code.
            handler.removeCallbacksAndMessages(null);
            if ("0".equals(resultCode)) {
                // Fields 17, 2 and 15 of the returned certificate are read and used below for the
                // identity match and the serial comparison.
                String certCerNo = ReadCert.getCertInfo(cert, 17);
                String serialNumber = ReadCert.getCertInfo(cert, 2);
                String subjectCN = ReadCert.getCertInfo(cert, 15);
                LogUtil.e("本地证书所有者："+subjectCN+"，证件号："+certCerNo);

                // Both checks must pass. Field 17 must equal cerNo exactly, and field 15 must
                // equal the name with spaces removed; TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(cerNo, certCerNo)&&TextUtils.equals(user.replace(" ", ""), subjectCN)){
                    UserCertInfo info=new UserCertInfo();
                    info.setCardNum(cerNo);
                    info.setUserName(user);
                    // The instance stays open through this second call and is released only in its
                    // reply.
                    sdkInstance.getLastCertSN(System.currentTimeMillis()+"", info, new ClientCertOperateCallback() {
                        @Override
                        public void resultCallback(String lastFlag, String lastBusinessNo, String code, String msg, String json) {
                            sdkInstance.release();
                            LogUtil.e("获取最新证书信息："+lastFlag+"，"+lastBusinessNo+"，"+code+"，"+msg+"，"+json);
                            // Only a "0" code reaches the JSON parse. Any other code passes the
                            // SDK message straight to the caller.
                            if("0".equalsIgnoreCase(code)){
                                try {
                                    JSONObject obj=new JSONObject(json);
                                    String sign_sn = obj.optString("sign_sn", "");
                                    LogUtil.e("本地证书编号："+serialNumber+"，云端编号："+sign_sn);

                                    // A missing sign_sn becomes "" through optString, so it can
                                    // only match an empty local serial. The comparison ignores
                                    // case.
                                    if(serialNumber.equalsIgnoreCase(sign_sn)){
                                        callback.success(cert);
                                    }else{
                                        callback.fail("证书已失效");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.fail("数据异常，请稍后再试");
                                }
                            }else{

                                callback.fail(msg);
                            }
                        }
                    });


                }else{
                    // A certificate is present but belongs to someone else, so no fallback query
                    // is made.
                    sdkInstance.release();
                    callback.fail("未查询到证书");
                }
            } else {
                // The local instance is released before queryByCerNo builds a fresh one with a
                // different identifier.
                sdkInstance.release();
                queryByCerNo(context, user, cerNo, callback);
            }
        });
    }
   /**
    * Fallback query: a new SDK instance keyed by the given identifier fetches a certificate under
    * its own 30-second timeout.
    */
   private void queryByCerNo(Context context, String user,String uuid,MessageCallback<String,String> callback){
           ClientSDKBase sdkInstance = ClientSDKFactory.INSTANCE.createClientSDKInstance(context, Constant.XINAN_APPKEY, uuid, SoftKeySuppliers.ZY);
           sdkInstance.isShowLoadingPage(false);
           Handler handler=new Handler();
           // This 30-second timeout reports failure and releases the instance, so no later reply
           // comes.
           handler.postDelayed(()->{
               callback.fail("证书查询超时");
               sdkInstance.release();
           },30000);
           // The same getCertNoPage call as the local read, issued on the new instance.
           sdkInstance.getCertNoPage(System.currentTimeMillis() + "", 2, (flag, businessNo, resultCode, resultDesc, cert) -> {
               // Any reply cancels the 30-second timeout and releases the instance before the
               // result is inspected.
               handler.removeCallbacksAndMessages(null);
               sdkInstance.release();
               if ("0".equals(resultCode)) {
                   // On success, the identifier is saved under the shared-preference key
                   // "xinAn_yet" before the certificate is returned.
                   SystemUtil.setSharedString("xinAn_yet",uuid);
                   callback.success(cert);
               } else {
                   callback.fail("未查询到证书");
               }
           });
 }

    public void modifyPassword( ) {

    }
    /**
     * Shows a bottom password popup over the activity's decor view and signs the string data with
     * the typed password. The caller-supplied instance is not released here.
     */
    public void signWithLocalPage(Activity context, ClientSDKBase sdkInstance, String data, MessageCallback<String, String> callback) {
        View inflate = View.inflate(context, R.layout.pop_password, null);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup does not close on outside touch, so the caller is answered only through the
        // listener's cancel, inputOver or msgClick.
        popupWindow.setOutsideTouchable(false);
        PassWordInputEdit edit = inflate.findViewById(R.id.password_edit);
        edit.setListener(new PassWordInputEdit.InputListener() {
            @Override
            public void cancel() {
                popupWindow.dismiss();
                callback.fail("取消");
            }

            @Override
            public void inputOver(String password) {
                popupWindow.dismiss();
                // The business number is the current local time formatted as a 14-digit
                // year-to-second string. It is used below to check the reply.
                Date date=new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String date_str = format.format(date);
                sdkInstance.isShowLoadingPage(false);
                // The popup is dismissed before signing starts, so the SDK reply arrives with no
                // popup on screen.
                sdkInstance.signDataNoPage(password, date_str, data, new ClientCertSignCallback() {
                    @Override
                    public void resultCallback(String flag, String businessNo, String resultCode, String resultDesc, String signCert, String signData, String signContent) {
                        if("0".equals(resultCode)){
                            // A success code alone is not enough: the echoed business number must
                            // equal the one sent, otherwise the signature is rejected.
                            if(businessNo.equals(date_str)){
                                callback.success(signData);
                            }else{
                                callback.fail("签名失败：签名时间异常");
                            }
                        }else{
                            callback.fail("签名失败："+resultDesc);
                        }

                    }
                });
            }
            // The popup's message action deletes every certificate. Whatever the delete result, it
            // dismisses the popup and reports failure so the user reapplies.
            @Override
            public void msgClick() {
                sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                    @Override
                    public void resultCallback(String flag, String businessNo, String resultCode, String resultDesc, String result) {
                        popupWindow.dismiss();
                        callback.fail("证书删除成功，请重新申请证书");
                    }
                });
            }
        });
        // The popup is shown only after the listener is attached, so no input is missed.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Same popup flow as signWithLocalPage, but for raw bytes, with the business number supplied
     * by the caller and no check of the echoed number.
     */
    public void signBytesWithLocalPage(Activity context, ClientSDKBase sdkInstance,String businessNo, byte[] data, MessageCallback<String, String> callback) {
        View inflate = View.inflate(context, R.layout.pop_password, null);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        PassWordInputEdit edit = inflate.findViewById(R.id.password_edit);
        edit.setListener(new PassWordInputEdit.InputListener() {
            @Override
            public void cancel() {
                popupWindow.dismiss();
                callback.fail("取消");
            }

            @Override
            public void inputOver(String password) {
                popupWindow.dismiss();
                sdkInstance.isShowLoadingPage(false);
                // The reply's signBusinessNo is not compared with the businessNo sent.
                sdkInstance.signDataNoPageByte(password, businessNo, data, new ClientCertSignCallback() {
                    @Override
                    public void resultCallback(String flag, String signBusinessNo, String resultCode, String resultDesc, String signCert, String signData, String signContent) {
                        // The success code is matched ignoring case. Only the signed data is
                        // passed on; the certificate and content in the reply are dropped.
                        if(REQUEST_SUCCESS_CODE.equalsIgnoreCase(resultCode)){
                            callback.success(signData);
                        }else if(FORBID_CODE.equalsIgnoreCase(resultCode)){
                            // The deletion is fire-and-forget: its callback is empty, and the
                            // failure below is reported without waiting for it.
                            sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                                @Override
                                public void resultCallback(String flag, String businessNo, String resultCode, String resultDesc, String result) {
                                }
                            });
                            // Both failure branches pass on the SDK's description, so the caller
                            // cannot tell from the message whether certificates were deleted.
                            callback.fail(resultDesc);
                        }else{
                            callback.fail(resultDesc);
                        }

                    }
                });
            }
            @Override
            public void msgClick() {
                // Same delete-all action as in signWithLocalPage. The popup is dismissed only
                // inside the delete reply.
                sdkInstance.deleteAllCert(new ClientCertOperateCallback() {
                    @Override
                    public void resultCallback(String flag, String businessNo, String resultCode, String resultDesc, String result) {
                        popupWindow.dismiss();
                        callback.fail("证书删除成功，请重新申请证书");
                    }
                });
            }
        });
        // Anchoring to the decor view at BOTTOM with zero offsets pins the full-width popup to the
        // bottom edge of the window.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
