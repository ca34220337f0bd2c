/*
 * Serializable pair of a sync time string and the synced data string.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class SyncDataOffline implements Serializable {
    public String SyncTime;
    public String SyncData;
}
