/*
 * Base class that stores each subclass instance as a Gson JSON string in the default shared
 * preferences, keyed by the subclass's fully qualified name. get reads that string back or makes a
 * fresh instance, and save writes the current fields. Both calls need MyApplication.appContext to
 * be set. Renaming or moving a subclass changes its key, so earlier data is no longer found.
 */
package com.syvanex.indianrailways.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;

public class Preferences {
    // Each preference object is stored as JSON under its class name; a fresh instance is returned when nothing is stored.
    public static <T> T get(Class<T> type) {
        String key = type.getName();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        String json = prefs.getString(key, null);
        if (json != null) {
            return (T) new Gson().fromJson(json, type);
        }
        try {
            // This needs an accessible no-argument constructor. If reflection fails, the error is
            // only logged and null is returned.
            return type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint("ApplySharedPref")
    public void save() {
        String key = this.getClass().getName();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        String json = new Gson().toJson(this);
        // commit writes synchronously and blocks the caller until the write is done.
        prefs.edit().putString(key, json).commit();
    }
}
