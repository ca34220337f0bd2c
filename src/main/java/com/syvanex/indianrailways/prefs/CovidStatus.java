/*
 * Holds one boolean flag, loaded and saved as JSON through Preferences.
 */
package com.syvanex.indianrailways.prefs;

public class CovidStatus extends Preferences {
    public boolean show_covid;
}
