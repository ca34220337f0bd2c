/*
 * Generic store that saves a subclass instance as JSON under a class name in the default shared
 * preferences and reads it back.
 */
package com.syvanex.indianrailways.models;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;

public class MyPreferences {

    /**
     * Returns the stored object, or a new instance from the no-argument constructor when nothing
     * is stored or the JSON yields null. If that constructor cannot be called, null is returned.
     */
    public static <T> T getMe(Class<T> clazz) {
        T obj = null;

        String json = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString(clazz.getName(), null);

        if (json != null) {
            obj = (T) new Gson().fromJson(json, clazz);
        }
        if (obj == null) {
            try {
                obj = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * Writes under clazz's name, so getMe must be passed the same class to read the value back.
     */
    public <T> void save(Class<T> clazz) {
        Gson gson = new Gson();

        String json = gson.toJson(this, clazz);
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putString(clazz.getName(), json).apply();
    }
}
