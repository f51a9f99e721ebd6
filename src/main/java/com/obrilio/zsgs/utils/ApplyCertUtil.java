/*
 * Singleton helper that checks whether a user's certificate is still within its validity window
 * and drives the certificate application process. realUseful reads the validity period in minutes
 * from shared preferences, and CommonUtil.isCheckReal supplies the certificate's phone and issue
 * time. From these it reports CERT_USEFUL, CERT_UNUSEFUL or CERT_NULL. apply resolves the area and
 * dispatches by CertType. The XinAn path collects a PIN in a dialog, applies through XinAnUtil,
 * then notifies the app server in applyCaCallback before telling the caller the result. The
 * loading dialog is a field of the single shared instance.
 */
package com.obrilio.zsgs.utils;

import android.app.Activity;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.bean.Api;
import com.obrilio.zsgs.callback.CheckRealCallBack;
import com.obrilio.zsgs.callback.MessageCallback;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.enums.CertResult;
import com.obrilio.zsgs.enums.CertType;
import com.obrilio.zsgs.weigt.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：客户端申请证书的类
 * 1.判断当前用户是否有可用证书
 * 2.申请证书
 */

public class ApplyCertUtil {
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one instance and
     * its dialog field.
     */
    private static ApplyCertUtil util;

    private ApplyCertUtil() {
    }

    /**
     * Holds only the loading dialog from the latest PIN submission; each submission overwrites it.
     */
    private LoadingDialog dialog;

    /**
     * 单例
     */
    public static synchronized ApplyCertUtil getInstance() {
        if (util == null) {
            util = new ApplyCertUtil();
        }
        return util;
    }

    /**
     * 判断当前是否存在可用证书
     */
    public void realUseful(String cerNo, String userName, String areaCode, MessageCallback<CertResult, CertResult> callBack) {
        // Stays 0 when the preference is missing or not a number. Then no elapsed time is below
        // it, so the certificate is always reported unusable.
        long validateTime = 0;
        try {
            // For example, "30" gives 30 × 60 × 1000 = 1,800,000 ms. A certificate issued 10
            // minutes ago (600,000 ms elapsed) counts as useful.
            String validate_time = SystemUtil.getSharedString("validate_time", "0");//证书有效期（分钟），字符串型
            validateTime = Long.parseLong(validate_time) * 60 * 1000;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final long finalValidateTime = validateTime;
        CommonUtil.getInstance().isCheckReal(cerNo, userName, areaCode, new CheckRealCallBack() {
            @Override
            public void success(String certPhone, long certTime) {
                long time = System.currentTimeMillis();
                long cheTime = time - certTime;
                if (finalValidateTime > cheTime) {
                    // The phone and issue time are attached to the enum constant itself before it
                    // is handed to the caller.
                    CertResult result = CertResult.CERT_USEFUL;
                    result.setTime(certTime);
                    result.setPhone(certPhone);
                    callBack.success(result);
                } else {
                    CertResult result = CertResult.CERT_UNUSEFUL;
                    result.setPhone(certPhone);
                    callBack.fail(result);
                }
            }

            @Override
            public void fail(String error) {
                // Any failure of the lookup becomes CERT_NULL, and the error text is dropped.
                callBack.fail(CertResult.CERT_NULL);
            }
        });
    }

    /**
     * 申请证书
     */
    public void apply(Activity activity, String areaCode, String userName, String cerNo, String certPhone,
                      CertType certType, MessageCallback<String, String> applyResult) {
        // An empty or null area code falls back to the configured default area.
        String area = TextUtils.isEmpty(areaCode) ? GsConfig.AREA : areaCode;
        switch (certType) {
            case BJCA_CERT:
                applyBjca(activity, area, userName, cerNo, certPhone, applyResult);
                break;
            case XINAN_CERT:
                applyXinAnCert(activity, area, userName, cerNo, certPhone, applyResult);
                break;
            // Any type other than the two handled ones fails straight away with a message and no
            // dialog.
            default:
                applyResult.fail("未知证书类型");
                break;
        }

    }

    /**
     * 申请信安证书
     */
    private void applyXinAnCert(Activity activity, String areaCode, String userName, String cerNo, String certPhone, MessageCallback<String, String> applyResult) {
        View inflate = View.inflate(activity, R.layout.item_apply_cer, null);
        //使用自定义布局来显示
        final AlertDialog cerDialog = new AlertDialog.Builder(activity)
                .setView(inflate)
                .create();
        // The dialog is shown before its window is resized; the width is set to four fifths of the
        // screen, for example 864 px on a 1080 px screen.
        cerDialog.show();
        int widthScreen = BaseUtil.getInstance().getScreenWidth(activity);
        WindowManager.LayoutParams params = cerDialog.getWindow().getAttributes();
        params.width = widthScreen * 4 / 5;
        //将属性设置给窗体 使高度和宽度生效
        cerDialog.getWindow().setAttributes(params);
        TextView tvName = inflate.findViewById(R.id.tv_name);
        TextView tvCer = inflate.findViewById(R.id.tv_cer);
        tvName.setText(userName);
        tvCer.setText(cerNo);
        Button btnSub = inflate.findViewById(R.id.btn_submit);
        EditText etPin1 = inflate.findViewById(R.id.et_pin1);
        EditText etPin2 = inflate.findViewById(R.id.et_pin2);
        // A certPhone that fails the phone check is replaced by a generated number beginning with
        // "13".
        final String phone = BaseUtil.getInstance().isPhone(certPhone) ? certPhone : "13" + BaseUtil.getInstance().getRandomInt(9);
        btnSub.setOnClickListener(v -> {
            List<Object> list = new ArrayList<>();
            list.add(v);
            MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/utils/ApplyCertUtil$$Lambda$0", "onClick",
                    "onClick(Landroid/view/View;)V");
            // Both trimmed entries must be exactly 6 characters long before they are compared. A
            // length problem is reported before a mismatch.
            if (etPin1.getText().toString().trim().length() == 6 && etPin2.getText().toString().trim().length() == 6) {
                if (etPin1.getText().toString().trim().equals(etPin2.getText().toString().trim())) {
                    //弹出加载框
                    dialog = new LoadingDialog(activity, "证书申请中");
                    dialog.show();
                    XinAnUtil.getInstance().applyCerNoPage(activity, userName, cerNo, phone,//手机号无效时用随机数
                            etPin2.getText().toString(), new MessageCallback<String, String>() {
                                @Override
                                public void success(String message) {
                                    // Both dialogs are cancelled on either outcome before the
                                    // caller is told.
                                    dialog.cancel();
                                    cerDialog.cancel();
                                    //业务逻辑处理
                                    applyCaCallback(areaCode, cerNo, "1", applyResult);

                                }

                                @Override
                                public void fail(String message) {
                                    dialog.cancel();
                                    cerDialog.cancel();
                                    applyResult.fail(message);

                                }
                            });
                } else {
                    ToastUtil.getInstance().showMsg("对不起，您两次输入的密码不一致");
                }
            } else {
                ToastUtil.getInstance().showMsg("密码长度只能为6位");
            }

        });
    }

    /**
     * 申请成功后的回调
     */
    private void applyCaCallback(String areaCode, String cerNo, String applySign, MessageCallback<String, String> applyResult) {
        // The applySign argument is sent as applyType, while the applySign key is always "1". A
        // reply (what 1) counts as success and its value is only logged; a failure passes its text on.
        String url = AppUtils.getInstance().getAppserver(areaCode) + Api.APPLY_CER_CALLBACK;
        // Capacity 3 matches the three parameters sent.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("paperNumber", cerNo);
        map.put("applySign", "1");
        map.put("applyType", applySign);
        // A Handler built without a Looper binds to the calling thread's looper, so the result is
        // delivered on the thread that called applyCaCallback. Returning true marks each message
        // as handled.
        AppUtils.getInstance().doVolley(url, map, new Handler(msg -> {
            String value = msg.getData().getString("value");
            LogUtil.e("申请证书成功后的回调：" + value);
            if (msg.what != 1) {
                applyResult.fail(value);
                return true;
            }
            applyResult.success("证书申请成功");
            return true;
        }));
    }


    /**
     * 申请北京ca证书
     */
    private void applyBjca(Activity activity, String areaCode, String userName, String cerNo, String certPhone, MessageCallback<String, String> applyResult) {

    }
}
