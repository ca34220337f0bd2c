/*
 * Persists a folder path as Gson JSON under one fixed key in the default shared preferences. getMe
 * reads it back or returns an empty tracker, and save writes it.
 */
package com.syvanex.indianrailways.models;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

public class SyncDataTracker {
    private static final String KEY = "SyncDataTracker";
    public String folderPath;

    public static SyncDataTracker getMe(Context context) {
        context = context.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(KEY, null);
        // With no saved entry, a fresh tracker with a null folderPath is returned.
        if (json != null) {
            return (SyncDataTracker) new Gson().fromJson(json, SyncDataTracker.class);
        }
        return new SyncDataTracker();
    }

    public void save(Context context) {
        context = context.getApplicationContext();
        String json = new Gson().toJson(this);
        // apply writes asynchronously, so the change is visible in memory at once but may reach
        // disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, json).apply();
    }

}
