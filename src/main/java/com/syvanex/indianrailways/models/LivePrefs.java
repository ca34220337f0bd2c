/*
 * Keeps one flag in the app's default shared preferences by turning the whole object into JSON
 * with Gson under a fixed key. getMe reads it back, or returns a fresh object when nothing was
 * stored, and save writes the current fields back.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class LivePrefs {
    private static final String KEY = "com_syvanex_indianrailways_models_LivePrefs";

    public static LivePrefs getMe(Context context) {
        LivePrefs prefs;

        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);

        if (json != null) {
            prefs = (LivePrefs) new Gson().fromJson(json, LivePrefs.class);
        } else
            prefs = new LivePrefs();

        return prefs;
    }

    /**
     * False in a fresh object, which getMe returns whenever nothing has been saved under the key
     * yet.
     */
    public boolean showedPanelLayout;

    public void save(Context context) {
        context = context.getApplicationContext();
        Gson gson = new Gson();

        String json = gson.toJson(this);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, json).apply();
    }
}
