package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The web screens' link check: web links load in place, any other link (tel:, mailto:, market:, ...)
 * goes from the screen to the app that handles it.
 */
public class a implements com.bratetix.tbs.d.b {

    private final Activity mScreen;

    public a(Context context, Activity screen) {
        mScreen = screen;
    }

    @Override
    public boolean a(String url) {
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        try {
            mScreen.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app takes it
        }
        return true;
    }
}
