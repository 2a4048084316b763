package com.bratetix.commonapp.module.game;

import android.net.Uri;

public class b {

    public static final String HOST = "games.app.example";

    /** Whether url is a page of the game site. */
    public static boolean a(String url) {
        return url != null && HOST.equals(Uri.parse(url).getHost());
    }
}
