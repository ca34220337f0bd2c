/*
 * Holds one boolean flag, stored as JSON through Preferences.
 */
package com.syvanex.indianrailways.prefs;

public class AutoStartPref extends Preferences {
    public boolean enabledAutoStart;
}
