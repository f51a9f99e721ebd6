package com.fentador.qcdzhapp.certification.silent;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.obrilio.zsgs.config.GsConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the person named by the extras userName and idCardNumber against the server. Results:
 * 199 when the check passes, 198 with "msg" when it fails, 197 when the user leaves. The face
 * capture of the real check needs the camera and a liveness engine; here the start button stands
 * for it.
 */
public class SilentLiveStartActivity extends BaseActivity {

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
    }

    private void check() {
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>(2);
        params.put("name", intent.getStringExtra("userName"));
        params.put("cerNo", intent.getStringExtra("idCardNumber"));
        CommonUtil.getInstance().post(AppUtils.getInstance().getAppserver(GsConfig.AREA) + Api.SILENT_LIVE_EASY, params,
                new MessageCallback<JSONObject, String>() {
                    @Override
                    public void success(JSONObject object) {
                        setResult(199);
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        setResult(198, new Intent().putExtra("msg", msg));
                        finish();
                    }
                });
    }

    private void cancel() {
        setResult(197);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
