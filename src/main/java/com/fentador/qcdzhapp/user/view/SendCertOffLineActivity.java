/*
 * Shows the logged-in user's name and, on submit, asks the server for an offline certificate.
 * Success closes the screen with the server's message. Failure shows the message and keeps the
 * screen open so the request can be sent again.
 */
package com.fentador.qcdzhapp.user.view;

import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for an offline certificate for the logged-in user (Api.SEND_OFFLINE).
 */
public class SendCertOffLineActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_send_offline;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("申领离线证书");
        ((TextView) findViewById(R.id.tv_name)).setText(SystemUtil.getSharedString("userName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> send());
    }

    private void send() {
        Map<String, String> params = new HashMap<>(3);
        params.put("userName", SystemUtil.getSharedString("userName"));
        // The ID number is sent as cerNo from the "userNumber" setting, with the stored userName
        // and token. All three values come from settings, none from the screen.
        params.put("cerNo", SystemUtil.getSharedString("userNumber"));
        params.put("token", SystemUtil.getSharedString("token"));
        // The address is the server address plus Api.SEND_OFFLINE, not a method route built by
        // getUrl().
        CommonUtil.getInstance().post(AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.SEND_OFFLINE, params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        ToastUtil.getInstance().showMsg(object.optString("msg"));
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().showMsg(msg);
                    }
                });
    }
}
