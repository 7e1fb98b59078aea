/* Replacement for the vivo union SDK's JSON helpers: a missing or null field reads as 0 or "". */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

public class k {
    public static int 始(JSONObject json, String name) {
        return json.optInt(name);
    }

    public static String 驶(JSONObject json, String name) {
        return json.isNull(name) ? "" : json.optString(name);
    }
}
