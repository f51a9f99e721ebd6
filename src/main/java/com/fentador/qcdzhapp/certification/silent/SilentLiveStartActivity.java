/*
 * Runs one identity check per press of the start button and turns the outcome into a result code
 * for the caller. check() takes the name and ID number from the intent or, in phone-change mode,
 * from the two inputs, and posts them to the area's SILENT_LIVE_EASY address. In phone-change mode
 * a pass starts CheckPhoneActivity. onActivityResult then posts the new phone together with the
 * name and number that check() saved, so check() must have run first.
 */
package com.fentador.qcdzhapp.certification.silent;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.base.CheckPhoneActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.config.GsConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the person named by the extras userName and idCardNumber against the server. Results:
 * 199 when the check passes, 198 with "msg" when it fails, 197 when the user leaves. The face
 * capture of the real check needs the camera and a liveness engine; here the start button stands
 * for it. With flag "modifyPhone" the person types their name and ID number, and a passed check
 * goes on to the SMS check of the new phone and the phone change.
 */
public class SilentLiveStartActivity extends BaseActivity {

    /**
     * Request code for CheckPhoneActivity; onActivityResult ignores results of any other request.
     */
    private static final int CHECK_PHONE = 1;
    /**
     * Set once in initView from the "flag" extra. It decides where check() reads its input and
     * whether the check's outcome finishes the screen.
     */
    private boolean modifyPhone;
    /**
     * name and cerNo are kept from the last check() so that the phone change sends the same name
     * and ID number.
     */
    private String name;
    private String cerNo;

    @Override
    protected int setViewId() {
        return R.layout.activity_silent_live;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("userName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> cancel());
        findViewById(R.id.btn_start).setOnClickListener(v -> check());
        // equals is called on the literal, so a missing flag extra gives false instead of an
        // exception.
        modifyPhone = "modifyPhone".equals(getIntent().getStringExtra("flag"));
        if (modifyPhone) {
            findViewById(R.id.et_real_name).setVisibility(View.VISIBLE);
            findViewById(R.id.et_cer_no).setVisibility(View.VISIBLE);
        }
    }

    private void check() {
        Intent intent = getIntent();
        name = modifyPhone ? ((EditText) findViewById(R.id.et_real_name)).getText().toString().trim() : intent.getStringExtra("userName");
        cerNo = modifyPhone ? ((EditText) findViewById(R.id.et_cer_no)).getText().toString().trim() : intent.getStringExtra("idCardNumber");
        // Only typed input is validated; values from the extras go to the server as given.
        if (modifyPhone && (TextUtils.isEmpty(name) || !BaseUtil.getInstance().isIdCard(cerNo))) {
            ToastUtil.getInstance().showMsg("请输入姓名和正确的身份证号");
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("name", name);
        params.put("cerNo", cerNo);
        CommonUtil.getInstance().post(AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.SILENT_LIVE_EASY, params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        // In phone-change mode a pass keeps this screen open, and the final result
                        // comes from onActivityResult.
                        if (modifyPhone) {
                            startActivityForResult(new Intent(SilentLiveStartActivity.this, CheckPhoneActivity.class), CHECK_PHONE);
                            return;
                        }
                        setResult(199);
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        // In phone-change mode a failure only shows a toast, so the person can
                        // correct the input and press start again.
                        if (modifyPhone) {
                            ToastUtil.getInstance().showMsg(msg);
                            return;
                        }
                        setResult(198, new Intent().putExtra("msg", msg));
                        finish();
                    }
                });
    }

    /** 203 from the SMS check carries the new phone, which the server then gives the person. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CHECK_PHONE) {
            return;
        }
        // Any other code from the SMS check, such as RESULT_CANCELED (0), is passed on unchanged
        // and the screen closes.
        if (resultCode != 203) {
            setResult(resultCode);
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("name", name);
        params.put("mobile", data.getStringExtra("phone"));
        params.put("paperNumber", cerNo);
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.BJCA_PHONE_CHANGE), params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        ToastUtil.getInstance().showMsg(object.optString("msg"));
                        setResult(199);
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        // A failed change sets no result and leaves the screen open.
                        ToastUtil.getInstance().showMsg(msg);
                    }
                });
    }

    /**
     * Both the back arrow and the back key end here, so leaving without a check reports 197.
     */
    private void cancel() {
        setResult(197);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the system's own back handling, so the screen closes only through
        // cancel() with result 197.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
