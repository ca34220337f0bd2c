/*
 * Stores the last update time, a text field and a train number as one Gson JSON string under a
 * fixed key in the default shared preferences. getMe returns a new empty object when the key is
 * absent, and save overwrites the stored string with all current fields.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class LiveServicePrefs {
    private static final String KEY = "LiveServicePrefs";

    public static LiveServicePrefs getMe(Context context) {
        LiveServicePrefs prefs;

        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);

        if (json != null) {
            prefs = (LiveServicePrefs) new Gson().fromJson(json, LiveServicePrefs.class);
        } else
            prefs = new LiveServicePrefs();

        return prefs;
    }

    /**
     * Zero in a fresh object, which getMe returns whenever nothing has been saved yet.
     */
    public long lastUpdatedTime;
    public String LiveListModelMaker;
    public String TrainNumber;

    public void save(Context context) {
        context = context.getApplicationContext();
        Gson gson = new Gson();

        String json = gson.toJson(this);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, json).apply();
    }
}
