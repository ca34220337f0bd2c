/*
 * Receives a location result for LiveTrainOptimized and acts on it only while the fragment is
 * attached.
 */
package com.syvanex.indianrailways.fragments;

import android.location.Location;

import java.util.concurrent.TimeUnit;

import tasks.TaskSuccessListener;

public class LiveLocationCallback implements TaskSuccessListener {
    public final LiveTrainOptimized fragment;

    public LiveLocationCallback(LiveTrainOptimized fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object locationObject) {
        Location location = (Location) locationObject;
        if (this.fragment.isAdded()) {
            // A new fix is stored only while no location is held yet. Once currentLocation is set,
            // each later call refreshes from the stored one and ignores the new result. A null
            // result with nothing stored does nothing.
            if (location != null && this.fragment.currentLocation == null) {
                long diff = System.currentTimeMillis() - location.getTime();
                long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                // only accept a fix that is fresher than 15 seconds
                if (timeInSeconds < 15) {
                    this.fragment.currentLocation = location;
                    LiveTrainOptimized.onLocationUpdated(this.fragment);
                }
            } else if (this.fragment.currentLocation != null)
                LiveTrainOptimized.onLocationUpdated(this.fragment);
        }
    }
}
