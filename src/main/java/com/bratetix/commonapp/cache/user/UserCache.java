package com.bratetix.commonapp.cache.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetix.commonapp.application.App;

/**
 * The signed-in user, as sign-in keeps it in the preferences named PREFS.
 */
public class UserCache {

    public static final String PREFS = "user";

    public String userid;
    public String token;

    public static UserCache getInstance() {
        SharedPreferences sp = App.m().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserCache cache = new UserCache();
        cache.userid = sp.getString("userid", "");
        cache.token = sp.getString("token", "");
        return cache;
    }

    public UserCache getCache() {
        return this;
    }
}
