/*
 * Decides whether an update dialog should appear and persists its counters after each decision. A
 * new version code resets the count and time. Each call then increments the count and returns true
 * for counts 1 and 2, when the count passes 10, or when more than three whole days have passed
 * since launchTime. The last two cases reset the count to 1. Every path saves on a new background
 * thread.
 */
package com.syvanex.indianrailways.prefs;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class UpdateApp extends Preferences {
    public int VersionCode;
    public Date launchTime;
    public int launchCount;
    public boolean shouldShowUpdateDialog(int versionCode) {
        if(VersionCode != versionCode) {
            launchTime = new Date();
            launchCount = 0;
            VersionCode = versionCode;
        }
        launchCount++;
        if(launchCount < 3) {
            launchTime = new Date();
            saveInThread();
            return true;
        }
        if(launchCount > 10) {
            // The reset to 1 makes the next call reach 2, so that call also returns true.
            launchCount = 1;
            launchTime = new Date();
            saveInThread();
            return true;
        }
        if(launchTime != null) {
            final Date nowDate = Calendar.getInstance().getTime();
            long diff = nowDate.getTime() - launchTime.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            if(days > 3) {
                //show
                launchCount = 1;
                launchTime = new Date();
                saveInThread();
                return true;
            }
        }
        saveInThread();
        return false;
    }
    private void saveInThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
        thread.start();
    }
}
