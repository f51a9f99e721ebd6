package com.fentador.qcdzhapp.login.view;

import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;

/**
 * Login through the national authority's account. Its sign-in belongs to that authority and is not
 * part of this app: leaving the screen reports 197 (cancelled) to the login screen.
 */
public class SaicLoginActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_saic_login;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("总局登录");
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        setResult(197);
        finish();
    }
}
