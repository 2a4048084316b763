/*
 * Builds a fresh object on each call, holding the channel name read from the app_channel string
 * resource; nothing is kept between calls.
 */
package com.bratetix.commonapp.cache.channel;

import android.content.Context;

import com.bratetix.commonapp.R;

public class ChannelCache {

    public String channel;

    public static ChannelCache getCache(Context context) {
        ChannelCache cache = new ChannelCache();
        cache.channel = context.getString(R.string.app_channel);
        return cache;
    }
}
