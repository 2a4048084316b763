package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in: the live room belongs to the larger app and needs a streaming server; this plain
 * screen only stands where it opens.
 */
public class WatchLiveActivity extends Activity {

    public static void startFrom(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, WatchLiveActivity.class);
        } else {
            intent.setClass(context, WatchLiveActivity.class);
        }
        context.startActivity(intent);
    }
}
