package com.fentador.qcdzhapp.utils;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentador.qcdzhapp.base.QcdzhApplication;
import com.fentador.qcdzhapp.bean.Api;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.utils.SystemUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Addresses of the business server and the requests sent to it.
 */
public class AppUtils {

    private static final AppUtils util = new AppUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static AppUtils getInstance() {
        return util;
    }

    public static boolean isApkInDebug() {
        return (QcdzhApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The server address: the "serverUrl" setting.
     */
    public String getAppserver(String areaCode) {
        return SystemUtil.getSharedString("serverUrl");
    }

    /**
     * A short request name is sent to the server's request entry Api.URL.
     */
    public String getUrl(String areaCode, String name) {
        return getAppserver(areaCode) + Api.URL + "?method=" + name;
    }

    public String getUrl(String name) {
        return getUrl(GsConfig.AREA, name);
    }

    /**
     * The parameters of an address's query (after '?'), name to value.
     */
    public Map<String, String> parseUrl(String url) {
        Map<String, String> params = new HashMap<>();
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * The name=value pairs of a query text, name to value.
     */
    public Map<String, String> contentToMap(String content) {
        return parseUrl(content);
    }

    /**
     * Posts the params as a form. The handler gets what 1 with the body under "value", or what 2
     * with the failure text under "value".
     */
    public void doVolley(String url, Map<String, String> params, Handler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, 2, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    send(handler, 1, body);
                } else {
                    send(handler, 2, response.code() + " " + body);
                }
            }
        });
    }

    private static void send(Handler handler, int what, String value) {
        Message message = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("value", value);
        message.setData(data);
        handler.sendMessage(message);
    }
}
