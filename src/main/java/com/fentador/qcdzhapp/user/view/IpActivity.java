/*
 * Shows the server address now in use in a field and saves a new one as the "serverUrl" setting
 * after a format check. Other code appends paths directly to this value.
 */
package com.fentador.qcdzhapp.user.view;

import android.widget.EditText;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.utils.SystemUtil;

/**
 * Edits the server address (setting "serverUrl"); saving it returns RESULT_OK.
 */
public class IpActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_ip;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("服务器地址");
        EditText etIp = findViewById(R.id.et_ip);
        // getAppserver() returns the "serverUrl" setting whatever the area, so the field shows the
        // address in use.
        etIp.setText(AppUtils.getInstance().getAppserver(GsConfig.AREA));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String url = etIp.getText().toString().trim();
            if (!url.matches("https?://[^/\\s]+")) {
                ToastUtil.getInstance().showMsg("请输入正确的服务器地址");
                return;
            }
            SystemUtil.setSharedString("serverUrl", url);
            // The setting changes and RESULT_OK is returned only here; leaving with back keeps the
            // old address.
            setResult(RESULT_OK);
            finish();
        });
    }
}
