package com.fentador.qcdzhapp.regist.view;

import android.content.Intent;
import android.view.View;

import com.fentador.qcdzhapp.R;

/**
 * Registers the Alipay identity given by the extras cerno and name with a phone. Result 1 hands
 * back the extra authcode as "authCode" for the login to be repeated; result 2 carries "msg".
 */
public class RegisterPhoneActivity extends RegisterActivity {

    @Override
    protected void initView() {
        super.initView();
        etRealName.setText(getIntent().getStringExtra("name"));
        etCerNo.setText(getIntent().getStringExtra("cerno"));
        findViewById(R.id.ll_identity).setVisibility(View.GONE);
    }

    @Override
    protected void registered(String msg) {
        setResult(1, new Intent().putExtra("authCode", getIntent().getStringExtra("authcode")));
        finish();
    }

    @Override
    protected void failed(String msg) {
        setResult(2, new Intent().putExtra("msg", msg));
        finish();
    }
}
