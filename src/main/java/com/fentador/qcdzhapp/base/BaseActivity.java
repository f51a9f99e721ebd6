package com.fentador.qcdzhapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Screens built from one layout: the content view comes from setViewId(), the views are bound,
 * then initView() and initData() run.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setViewId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int setViewId();

    protected void initView() {
    }

    protected void initData() {
    }
}
