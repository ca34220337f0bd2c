/*
 * Persists one blocked flag as a Gson JSON string under a fixed key in the default shared
 * preferences. getMe restores the saved object or returns a new one with blocked false, and save
 * writes the current value back asynchronously through apply.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class MotivationalSetting {
    private static final String KEY = "RAILWAY_API_MODELS_MotivationalSetting";

    public static MotivationalSetting getMe(Context context) {
        MotivationalSetting prefs;

        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);

        if (json != null) {
            prefs = (MotivationalSetting) new Gson().fromJson(json, MotivationalSetting.class);
        } else
            prefs = new MotivationalSetting();

        return prefs;
    }

    public boolean blocked;

    public void save(Context context) {
        context = context.getApplicationContext();
        Gson gson = new Gson();

        String json = gson.toJson(this);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, json).apply();
    }
}
