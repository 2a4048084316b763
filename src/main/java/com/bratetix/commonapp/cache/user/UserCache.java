/*
 * Reads the stored user id and token from the private "user" preferences into a new object on
 * every getInstance call, and a missing entry becomes an empty string. getCache returns the same
 * object. App.onCreate must have run first, because the preferences come from App.getInstance.
 */
package com.bratetix.commonapp.cache.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetix.commonapp.application.App;

public class UserCache {

    public String userid;
    public String token;

    public static UserCache getInstance() {
        SharedPreferences sp = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        UserCache cache = new UserCache();
        cache.userid = sp.getString("userid", "");
        cache.token = sp.getString("token", "");
        return cache;
    }

    public UserCache getCache() {
        return this;
    }
}
