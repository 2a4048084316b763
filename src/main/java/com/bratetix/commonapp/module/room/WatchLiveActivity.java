package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in, a plain screen: the larger app's live room, which needs a streaming server. */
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
