/*
 * Runs the keyword search of AlreadySearchActivity. searchById posts the typed text and the stored
 * token to the "searchById" address. It parses the reply JSON as CompanyListByName and hands its
 * info list to the view, or hands the failure message to the view. The presenter keeps only the
 * screen it was built with and always reports back to that one.
 */
package com.fentador.qcdzhapp.already.dao;

import com.fentador.qcdzhapp.already.view.AlreadySearchActivity;
import com.fentador.qcdzhapp.bean.CompanyListByName;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.google.gson.Gson;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The search of the search screen: businesses by company name or number.
 */
public class AlreadySearchPresent {

    private final AlreadySearchActivity view;

    public AlreadySearchPresent(AlreadySearchActivity view) {
        this.view = view;
    }

    public void searchById(String text) {
        Map<String, String> params = new HashMap<>(2);
        params.put("keyword", text);
        params.put("token", SystemUtil.getSharedString("token"));
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl("searchById"), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                // The list goes to the view exactly as parsed, so it is null when the reply has no
                // "infoList" key.
                view.searchByIdSuccess(new Gson().fromJson(object.toString(), CompanyListByName.class).getInfoList());
            }

            @Override
            public void fail(String msg) {
                view.searchByIdFail(msg);
            }
        });
    }
}
