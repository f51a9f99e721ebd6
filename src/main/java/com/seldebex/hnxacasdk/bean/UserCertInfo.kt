/*
 * Holds the identity details behind a certificate request as nullable strings and converts them
 * three ways. The JSON-string constructor fills fields from matching keys, and toString writes the
 * non-null ones back under the same keys. toX500String turns only cardNum and userName into a
 * distinguished-name string. The other fields travel only through JSON. Since every field is a
 * String, the Serializable instance can be passed whole through Java serialization.
 */
package com.seldebex.hnxacasdk.bean

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class UserCertInfo : Serializable {
    /**
     * Required by the JSON constructor and written as OU by toX500String.
     */
    var userName: String? = null
    /**
     * Also required by the JSON constructor; toX500String writes it as CN, ahead of userName.
     */
    var cardNum: String? = null
    var province: String? = null
    var mobilePhone: String? = null
    var local: String? = null
    var regArea: String? = null
    var regTax: String? = null
    /**
     * extend1 to extend10 are optional slots, read and written only by the JSON constructor and
     * toString.
     */
    var extend1: String? = null
    var extend2: String? = null
    var extend3: String? = null
    var extend4: String? = null
    var extend5: String? = null
    var extend6: String? = null
    var extend7: String? = null
    var extend8: String? = null
    var extend9: String? = null
    var extend10: String? = null

    /**
     * Leaves every field null; toX500String then returns just "C=CN," and toString returns "{}".
     */
    constructor()

    /**
     * Parses a JSON object string. Errors never reach the caller: malformed JSON or a missing
     * required key throws JSONException, which the catch prints and swallows, so the object keeps
     * whatever was set before the failure.
     */
    constructor(userCertInfoJson: String) {
        try {
            val jsonObject = JSONObject(userCertInfoJson)

            // Checked first: if userName is absent, the throw skips every later key, so all fields
            // stay null.
            if (!jsonObject.has("userName")) {
                throw JSONException("userName不能为空");
            } else {
                userName = jsonObject.getString("userName");
            }

            // Reached only with userName present; if cardNum is absent, userName stays set while
            // cardNum and all optional fields stay null, so a null cardNum after construction
            // marks this case.
            if (!jsonObject.has("cardNum")) {
                throw JSONException("cardNum不能为空");
            } else {
                cardNum = jsonObject.getString("cardNum");
            }

            // Optional keys are read only when present; a missing one leaves its field null
            // instead of throwing.
            if (jsonObject.has("province")) {
                province = jsonObject.getString("province");
            }

            if (jsonObject.has("mobilePhone")) {
                mobilePhone = jsonObject.getString("mobilePhone");
            }

            if (jsonObject.has("local")) {
                local = jsonObject.getString("local");
            }

            if (jsonObject.has("regArea")) {
                regArea = jsonObject.getString("regArea");
            }

            if (jsonObject.has("regTax")) {
                regTax = jsonObject.getString("regTax");
            }

            if (jsonObject.has("extend1")) {
                extend1 = jsonObject.getString("extend1");
            }

            if (jsonObject.has("extend2")) {
                extend2 = jsonObject.getString("extend2");
            }

            if (jsonObject.has("extend3")) {
                extend3 = jsonObject.getString("extend3");
            }

            if (jsonObject.has("extend4")) {
                extend4 = jsonObject.getString("extend4");
            }

            if (jsonObject.has("extend5")) {
                extend5 = jsonObject.getString("extend5");
            }

            if (jsonObject.has("extend6")) {
                extend6 = jsonObject.getString("extend6");
            }

            if (jsonObject.has("extend7")) {
                extend7 = jsonObject.getString("extend7");
            }

            if (jsonObject.has("extend8")) {
                extend8 = jsonObject.getString("extend8");
            }

            if (jsonObject.has("extend9")) {
                extend9 = jsonObject.getString("extend9");
            }

            if (jsonObject.has("extend10")) {
                extend10 = jsonObject.getString("extend10");
            }
        } catch (e: JSONException){
            e.printStackTrace()
        }
    }

    /**
     * Sets only the two fields toX500String uses; everything else stays null.
     */
    constructor(userName: String, cardNum: String) {
        this.userName = userName;
        this.cardNum = cardNum;
    }

    //证书申请相关
    fun toX500String(): String {
        // Example: cardNum "110" and userName "Zhang" give "CN=110,OU=Zhang,C=CN,". A null field
        // drops its part, values are appended as they are, and each part, C=CN included, ends with
        // a comma.
        val builder: StringBuilder = StringBuilder();
        if (cardNum != null) {
            builder.append("CN=" + cardNum + ",");
        }
        if (userName != null) {
            builder.append("OU=" + userName + ",");
        }
        // Added unconditionally, so the result is never empty.
        builder.append("C=CN,");
        return builder.toString();
    }

    override fun toString(): String {
        // Only non-null fields are put, under the same keys the JSON constructor reads, so output
        // with userName and cardNum set parses back into the same field values.
        val jsonObject = JSONObject();
        if (userName != null) {
            try {
                jsonObject.put("userName", userName);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }
        if (cardNum != null) {
            try {
                jsonObject.put("cardNum", cardNum);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }
        // mobilePhone is put before province here, unlike the field order; the JSON constructor
        // looks keys up by name, so order does not matter to it.
        if (mobilePhone != null) {
            try {
                jsonObject.put("mobilePhone", mobilePhone);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }
        if (province != null) {
            try {
                jsonObject.put("province", province);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (local != null) {
            try {
                jsonObject.put("local", local);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (regArea != null) {
            try {
                jsonObject.put("regArea", regArea);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (regTax != null) {
            try {
                jsonObject.put("regTax", regTax);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend1 != null) {
            try {
                jsonObject.put("extend1", extend1);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend2 != null) {
            try {
                jsonObject.put("extend2", extend2);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend3 != null) {
            try {
                jsonObject.put("extend3", extend3);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend4 != null) {
            try {
                jsonObject.put("extend4", extend4);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend5 != null) {
            try {
                jsonObject.put("extend5", extend5);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend6 != null) {
            try {
                jsonObject.put("extend6", extend6);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend7 != null) {
            try {
                jsonObject.put("extend7", extend7);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend8 != null) {
            try {
                jsonObject.put("extend8", extend8);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend9 != null) {
            try {
                jsonObject.put("extend9", extend9);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        if (extend10 != null) {
            try {
                jsonObject.put("extend10", extend10);
            } catch (e: JSONException) {
                e.printStackTrace();
            }
        }

        // With every field null this is "{}", which the JSON constructor would reject for lacking
        // userName.
        return jsonObject.toString();
    }

}
