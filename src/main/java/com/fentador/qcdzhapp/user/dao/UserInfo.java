/*
 * Fetches the logged-in user's documents from the server through one shared instance. getPdfList()
 * posts the ID number with the stored token to the Api.PDF_LIST method. It converts the whole JSON
 * answer with Gson into a PdfListBean and passes on only its datas list.
 */
package com.fentador.qcdzhapp.user.dao;

import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.bean.PdfListBean;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.google.gson.Gson;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's data on the server.
 */
public class UserInfo {

    /**
     * Created eagerly when the class loads; the class keeps no state, so one instance serves every
     * caller.
     */
    private static final UserInfo info = new UserInfo();

    public static UserInfo getInstance() {
        return info;
    }

    /** The documents the person with the ID number is to sign (Api.PDF_LIST). */
    public void getPdfList(String cerNo, MessageCallback<List<PdfListBean.DatasBean>, String> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("cerNo", cerNo);
        params.put("token", SystemUtil.getSharedString("token"));
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.PDF_LIST), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                // The parsed answer is turned back into text and mapped onto PdfListBean, and the
                // callback receives only getDatas().
                callback.success(new Gson().fromJson(object.toString(), PdfListBean.class).getDatas());
            }

            @Override
            public void fail(String msg) {
                // Failure texts are passed on unchanged.
                callback.fail(msg);
            }
        });
    }
}
