/*
 * Maps a screen name to an activity class once, in the constructor: WEBACTIVITY and
 * SHARECHOOSEACTIVITY start those screens, and any other name, null included, is only logged.
 * start sets the chosen class on the caller's own intent, so the extras the caller put there
 * travel with it.
 */
package com.bratetix.commonapp.e.s;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;

/** Starts the screen named; the larger app's other screens are only logged. */
public class Router {

    private final Class<?> mScreen;
    private final String mName;

    private Router(String name) {
        mName = name;
        // The match is exact and case-sensitive, so "WebActivity" finds no screen and start only
        // logs.
        mScreen = "WEBACTIVITY".equals(name) ? WebActivity.class
                : "SHARECHOOSEACTIVITY".equals(name) ? ShareChooseActivity.class : null;
    }

    public static Router of(String name) {
        return new Router(name);
    }

    public void start(Context context, Intent intent) {
        if (mScreen == null) {
            Log.i("router", mName + " is not in this app");
            return;
        }
        context.startActivity(intent.setClass(context, mScreen));
    }
}
