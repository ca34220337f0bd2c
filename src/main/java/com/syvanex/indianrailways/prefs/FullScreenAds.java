/*
 * Holds a date and a counter that start as the current time and 1, and are persisted through
 * Preferences.
 */
package com.syvanex.indianrailways.prefs;

import java.util.Date;

public class FullScreenAds extends Preferences{
    public Date openTime;
    public int launchTime;

    public FullScreenAds(){
        openTime = new Date();
        launchTime = 1;
    }
}
