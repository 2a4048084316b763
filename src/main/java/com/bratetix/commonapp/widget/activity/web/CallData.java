package com.bratetix.commonapp.widget.activity.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a page asks of the app through liveapp.callApp(json).
 */
public class CallData {

    private final JSONObject mJson;

    public CallData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    /** action */
    public String a() {
        return mJson.optString("action");
    }

    /** title */
    public String h() {
        return mJson.optString("title");
    }

    /** url */
    public String e() {
        return mJson.optString("url");
    }

    /** des */
    public String g() {
        return mJson.optString("des");
    }

    /** info */
    public String i() {
        return mJson.optString("info");
    }

    /** callback: whether the page wants to hear that the share ended */
    public boolean j() {
        return mJson.optBoolean("callback");
    }
}
