/*
 * Holds one date, persisted as JSON under its class name through Preferences.
 */
package com.syvanex.indianrailways.prefs;

import java.util.Date;

public class SyncInfo extends Preferences {
    public Date lastSync;
}
