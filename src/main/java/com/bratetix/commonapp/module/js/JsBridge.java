/*
 * Exposes methods that page JavaScript can call and forwards each one to the screen given at
 * construction, a BaseTitleActivity whose hooks decide what happens. goToActivity is the only
 * method that changes its input first: it turns a flat JSON object into intent extras.
 */
package com.bratetix.commonapp.module.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsBridge {

    private final BaseTitleActivity mScreen;

    public JsBridge(BaseTitleActivity screen) {
        mScreen = screen;
    }

    /**
     * Methods marked this way run on the web view's own thread, not the main thread, so screen
     * hooks that touch views must post to the main thread.
     */
    @JavascriptInterface
    public void callApp(String json) {
        mScreen.onWebCallApp(json);
    }

    @JavascriptInterface
    public void goToActivity(int mode, String json) {
        Intent intent = new Intent();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value becomes a string extra through optString, so {"roomid":5} arrives as
                // "5", and a nested object arrives as its JSON text.
                intent.putExtra(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Text that isn't a JSON object drops the request, and the screen is not called.
            return;
        }
        mScreen.onGoToActivity(mode, intent);
    }

    @JavascriptInterface
    public void closeWeb() {
        mScreen.onWebCloseClick();
    }

    @JavascriptInterface
    public void shareUrl(String url) {
        mScreen.onGetShareUrlFromWeb(url);
    }

    @JavascriptInterface
    public void shareUrl(String url, String title, String des) {
        mScreen.onGetShareUrlFromWeb(url, title, des);
    }
}
