/*
 * Decides which links leave the web view. http and https, in any letter case, stay for the web
 * view to load, and every other scheme goes to another app as a view intent. Such a link counts as
 * taken even when no app accepts it, so the web view never loads it.
 */
package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.tbs.d.UrlCheck;

public class LinkCheck implements UrlCheck {

    private final Activity mScreen;

    public LinkCheck(Context context, Activity screen) {
        mScreen = screen;
    }

    @Override
    public boolean handle(String url) {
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
