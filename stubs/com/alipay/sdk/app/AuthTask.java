// Stand-in for the Alipay SDK's AuthTask (a sign-in service, not rebuilt): the Alipay app would ask
// the user to authorise the order and answer with an auth code. This plain stand-in authorises at
// once, answering with the order's target_id as the auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String orderInfo, boolean isShowLoading) {
        String targetId = "";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("target_id=")) {
                targetId = pair.substring("target_id=".length());
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + targetId);
        result.put("memo", "");
        return result;
    }
}
