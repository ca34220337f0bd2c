/*
 * Base type for sources that sync a resource into a given LiveTrainModel.
 */
package com.syvanex.indianrailways.models;

public abstract class SyncSource {
    public abstract void syncResource(LiveTrainModel model);
}
