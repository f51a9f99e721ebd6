/*
 * Reads the status from the map and splits its "result" string on '&', keeping the values of the
 * result_code and auth_code pairs. Surrounding quotes are removed from the values when
 * removeBrackets is true.
 */
package com.fentador.qcdzhapp.login.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: its status and the fields of its "result" string
 * (key=value pairs joined by '&').
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // An empty or missing result leaves both codes null, while the status is still kept.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result_code="200"&auth_code="ab" with removeBrackets set gives resultCode 200
        // and authCode ab. A pair without '=' is skipped, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote character, which both starts and ends with a
            // quote, from reaching substring(1, 0), which would throw.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
