/*
 * Persists one blocked flag as JSON under its own key in the default shared preferences. save
 * overwrites the stored value, and getMe restores it or builds a fresh object.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class JokeSetting {

    public boolean blocked;

    private static final String KEY = "RAILWAY_API_MODELS_JokeSetting";

    public void save(Context context) {
        // Switching to the application context keeps the Context used for the preferences lookup
        // independent of any short-lived caller.
        context = context.getApplicationContext();

        String s = new Gson().toJson(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences
                .edit()
                .putString(KEY, s)
                .apply();
    }

    public static JokeSetting getMe(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String stored = preferences.getString(KEY, null);
        if (stored != null) {
            return (JokeSetting) new Gson().fromJson(stored, JokeSetting.class);
        } else {
            // With nothing saved yet, blocked is false on the returned object.
            return new JokeSetting();
        }
    }
}
