package com.fentador.qcdzhapp.base;

import android.app.Application;

public class QcdzhApplication extends Application {

    private static QcdzhApplication instance;

    public static QcdzhApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
