/*
 * Holds a boolean flag and a launch counter, persisted through Preferences.
 */
package com.syvanex.indianrailways.prefs;

public class RatePrefs extends Preferences {
    public boolean rated;
    public int launchTimes;
}
