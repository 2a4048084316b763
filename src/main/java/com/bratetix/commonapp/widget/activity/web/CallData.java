/*
 * Wraps the JSON that an app call carries and reads its fields by name; the constructor throws for
 * text that isn't a JSON object. A missing string field reads as an empty string, and a missing
 * callback reads as false.
 */
package com.bratetix.commonapp.widget.activity.web;

import org.json.JSONException;
import org.json.JSONObject;

public class CallData {

    private final JSONObject mJson;

    public CallData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public String getAction() {
        return mJson.optString("action");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getUrl() {
        return mJson.optString("url");
    }

    public String getDes() {
        return mJson.optString("des");
    }

    public String getInfo() {
        return mJson.optString("info");
    }

    public boolean isCallback() {
        return mJson.optBoolean("callback");
    }
}
