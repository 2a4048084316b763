/*
 * Treats a URL as a game page only when its host is exactly games.app.example; null gives false.
 */
package com.bratetix.commonapp.module.game;

import android.net.Uri;

public class GameUtil {

    public static boolean isGameUrl(String url) {
        return url != null && "games.app.example".equals(Uri.parse(url).getHost());
    }
}
