/*
 * Counts launches up to a cap of five, and allows an app-open ad only once the count passes three.
 */
package com.syvanex.indianrailways.prefs;

public class AppOpenAdPref extends Preferences {
    private int launchCount = 0;
    private final int limit = 3;
    public Boolean canShowOpenAd(){
        return launchCount > limit;
    }
    public void increment(){
        if(launchCount<5) {
            launchCount++;
        }
    }
}
