/*
 * Wraps the app-private preferences file mobileshield; reads fall back to an empty string, and
 * writes are applied asynchronously.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored ids and customer details, private to the app.
 */
public class SecurePreOperate {

    private final SharedPreferences preferences;

    public SecurePreOperate(Context context) {
        preferences = context.getSharedPreferences("mobileshield", Context.MODE_PRIVATE);
    }

    public String getInfoOfCustomer(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Stores any key and value, replacing an earlier value.
     */
    public void setApplyNum(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
