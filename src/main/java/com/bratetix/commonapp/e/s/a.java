package com.bratetix.commonapp.e.s;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The router: starts the screen registered under a name. Names of screens of the larger app,
 * which this project does not hold, are logged and start nothing.
 */
public class a {

    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("WEBACTIVITY", WebActivity.class);
        SCREENS.put("SHARECHOOSEACTIVITY", ShareChooseActivity.class);
    }

    private final String mName;

    private a(String name) {
        mName = name;
    }

    public static a a(String name) {
        return new a(name);
    }

    /** Starts the screen with the intent's extras. */
    public void a(Context context, Intent intent) {
        Class<?> screen = SCREENS.get(mName);
        if (screen == null) {
            Log.i("router", mName + " is not in this app");
            return;
        }
        intent.setClass(context, screen);
        context.startActivity(intent);
    }
}
