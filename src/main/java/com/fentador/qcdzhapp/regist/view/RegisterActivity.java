/*
 * Collects a real name, ID number, phone and SMS code, sends the code to the phone on request and
 * posts all four values to the server's Api.REGISTER method. The send-code button checks the phone
 * first and starts its countdown only after the server confirms the send. register() checks every
 * field before posting and hands the answer to registered() or failed(). Subclasses override these
 * hooks: RegisterPhoneActivity fills in name and ID from extras and returns result codes instead
 * of toasts.
 */
package com.fentador.qcdzhapp.regist.view;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.weigt.CustomButton;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration by real name: name, ID number and a phone confirmed by SMS code (Api.REGISTER).
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Protected so subclasses can fill in the name and ID number before the user sees the form.
     */
    protected EditText etRealName;
    protected EditText etCerNo;
    private EditText etPhone;
    private EditText etVer;

    @Override
    protected int setViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("用户注册");
        etRealName = findViewById(R.id.et_real_name);
        etCerNo = findViewById(R.id.et_cer_no);
        etPhone = findViewById(R.id.et_phone);
        etVer = findViewById(R.id.et_ver);
        CustomButton btnMsg = findViewById(R.id.btn_msg);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        btnMsg.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // An invalid phone stops here, so no code is requested for it.
            if (!BaseUtil.getInstance().isPhone(phone)) {
                ToastUtil.getInstance().showMsg("请输入正确手机号");
                return;
            }
            // The code is requested for GsConfig.AREA. startCountDown() runs only in the success
            // callback.
            CommonUtil.getInstance().sendMessagePhone(GsConfig.AREA, phone, new MessageCallback<String, String>() {
                @Override
                public void success(String msg) {
                    btnMsg.startCountDown();
                    ToastUtil.getInstance().showMsg(getString(R.string.zsgs_msg_send_success));
                }

                @Override
                public void fail(String msg) {
                    ToastUtil.getInstance().showMsg(msg);
                }
            });
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> register());
    }

    private void register() {
        String name = etRealName.getText().toString().trim();
        String cerNo = etCerNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String code = etVer.getText().toString().trim();
        // All four fields are checked together. Name and code only need to be non-empty, while the
        // ID number and phone go through BaseUtil's format checks; any failure shows the same
        // message.
        if (TextUtils.isEmpty(name) || !BaseUtil.getInstance().isIdCard(cerNo)
                || !BaseUtil.getInstance().isPhone(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showMsg("请填写完整信息");
            return;
        }
        // Only the four form values are sent; registration posts no token.
        Map<String, String> params = new HashMap<>(5);
        params.put("name", name);
        params.put("cerNo", cerNo);
        params.put("phone", phone);
        params.put("code", code);
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.REGISTER), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                registered(object.optString("msg"));
            }

            @Override
            public void fail(String msg) {
                failed(msg);
            }
        });
    }

    /**
     * Hook for a successful registration: shows the server's msg and closes the screen. Subclasses
     * replace it.
     */
    protected void registered(String msg) {
        ToastUtil.getInstance().showMsg(msg);
        finish();
    }

    /**
     * Hook for a failed request; the form stays open for correction.
     */
    protected void failed(String msg) {
        ToastUtil.getInstance().showMsg(msg);
    }
}
