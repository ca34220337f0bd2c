/*
 * Continues the nearby-stations lookup once a location request completes. It dismisses
 * NearByStations' progress dialog if it is showing. It then starts a NearByStationsLoadTask for
 * the location, or shows a location-not-found error when the location is null; exceptions are
 * logged.
 */
package com.syvanex.indianrailways.fragments;

import android.location.Location;

import com.syvanex.indianrailways.R;

import tasks.TaskSuccessListener;

public class NearbyLocationCallback implements TaskSuccessListener {
    public final NearByStations stations;

    public NearbyLocationCallback(NearByStations stations) {
        this.stations = stations;
    }

    @Override
    public void onSuccess(Object locationObject) {
        Location location = (Location) locationObject;
        try {
            if(this.stations.progressDialog != null && this.stations.progressDialog.isShowing())
                this.stations.progressDialog.dismiss();
            if (location != null)
                this.stations.new NearByStationsLoadTask(location).execute2();
            else
                this.stations.showError(this.stations.getString(R.string.location_not_found));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
