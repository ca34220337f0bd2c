/*
 * Keeps the user's id, token and device type as one Gson JSON string under a fixed key in the
 * default SharedPreferences. getMe reads and parses that string, or returns a new User with
 * DeviceType 1 when nothing is saved, and save writes it back.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class User {
    private static final String KEY = "RAILWAY_API_MODELS_USER";

    public long id;
    public String token;

    public int DeviceType = 1;

    public static User getMe(Context context) {
        String userString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);
        if (userString != null) {
            return (User) new Gson().fromJson(userString, User.class);
        }
        return new User();
    }

    public void save(Context context) {
        context = context.getApplicationContext();
        String userString = new Gson().toJson(this);
        // apply saves to disk in the background; a getMe call right after it already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, userString).apply();
    }

}
