/*
 * Verifies a phone number by SMS before handing it back to the caller. The number may arrive
 * prefilled from the launching intent. The message button validates it and requests a code, and
 * only after that request succeeds does the next button send the typed code for checking. A passed
 * check finishes with result 203 and the phone as an extra, while the back arrow or the back key
 * finishes with result 201. Each network call shows a loading dialog that closeDialog hides,
 * optionally with a toast.
 */
package com.fentador.qcdzhapp.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.weigt.CustomButton;
import com.fentador.qcdzhapp.weigt.LoadingDialog;

public class CheckPhoneActivity extends BaseActivity {
    @BindView(R.id.btn_msg)
    CustomButton btnMsg;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_ver)
    EditText etVer;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String phone;
    private String code;
    private LoadingDialog dialog;
    /**
     * Set once an SMS request succeeds and never cleared, so later code checks go ahead without a
     * resend.
     */
    private boolean sendMsgFlag;

    @Override
    protected int setViewId() {
        return R.layout.activity_nn_tencent;
    }

    @Override
    protected void initView() {
        tvTitle.setText("用户信息认证");
        phone = getIntent().getStringExtra("phone");
        // The intent extra is used only when it passes the phone check; otherwise the field starts
        // empty.
        if (BaseUtil.getInstance().isPhone(phone)) {
            etName.setText(phone);
            // Moves the cursor to the end of the prefilled number so typing continues after it.
            etName.setSelection(phone.length());
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_msg, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                cancel();
                break;
            case R.id.btn_msg:
                // The phone is captured here, when the code is requested. checkPhone later sends
                // this stored value, so editing the field after this point does not change the
                // number that gets verified.
                phone = etName.getText().toString().trim();
                if (BaseUtil.getInstance().isPhone(phone)) {
                    sendMsg();
                } else {
                    ToastUtil.getInstance().showMsg("请输入正确手机号");
                }
                break;
            case R.id.btn_next:
                if (!sendMsgFlag) {
                    ToastUtil.getInstance().showMsg("请先获取验证码");
                    return;
                }
                code = etVer.getText().toString().trim();
                // Only emptiness is checked locally; whether the code is right is left to the
                // checkCode call.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showMsg("短信验证码不能为空");
                    return;
                }
                checkPhone();
                break;
        }
    }

    private void checkPhone() {
        // A new dialog replaces the field each time, so closeDialog always acts on the most recent
        // one.
        dialog = new LoadingDialog(this, "校验中");
        dialog.show();
        CommonUtil.getInstance().checkCode(GsConfig.AREA, phone, code, new MessageCallback<String, String>() {
            @Override
            public void success(String data) {
                checkSuccess();
            }

            @Override
            public void fail(String message) {
                closeDialog(message);
            }
        });
    }

    private void sendMsg() {
        dialog = new LoadingDialog(this, "短信发送中");
        dialog.show();
        CommonUtil.getInstance().sendMessagePhone(GsConfig.AREA, phone, new MessageCallback<String, String>() {
            @Override
            public void success(String data) {
                closeDialog(getString(R.string.zsgs_msg_send_success));
                // The countdown starts only on success, so a failed send leaves the button usable
                // at once.
                btnMsg.startCountDown();
                sendMsgFlag = true;
            }

            @Override
            public void fail(String message) {
                closeDialog(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            // Consuming the back key stops the default back handling from finishing the screen
            // without result 201 being set.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkSuccess() {
        closeDialog("");
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        // Result 203 carries the verified phone; the cancel path returns 201 with no data.
        setResult(203, intent);
        finish();
    }

    private void cancel() {
        closeDialog("");
        setResult(201);
        finish();
    }

    private void closeDialog(String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // An empty message, as passed on success and on cancel, closes the dialog without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().showMsg(msg);
        }
    }
}
