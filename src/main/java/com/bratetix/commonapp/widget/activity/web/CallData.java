package com.bratetix.commonapp.widget.activity.web;

import org.json.JSONException;
import org.json.JSONObject;

/** liveapp.callApp's json: a action, h title, e url, g des, i info, j callback. */
public class CallData {

    private final JSONObject mJson;

    public CallData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public String a() {
        return mJson.optString("action");
    }

    public String h() {
        return mJson.optString("title");
    }

    public String e() {
        return mJson.optString("url");
    }

    public String g() {
        return mJson.optString("des");
    }

    public String i() {
        return mJson.optString("info");
    }

    public boolean j() {
        return mJson.optBoolean("callback");
    }
}
