/*
 * Looks up stations near a location in the local train database off the main thread and hands a
 * non-empty result to the activity behind the LocationResultListener. isLocating is raised before
 * the lookup and lowered after the result is handled, so the listener ignores any location that
 * arrives in between.
 */
package com.syvanex.indianrailways.activities;

import android.location.Location;

import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.List;

import database.TrainDatabaseHelper;
import app.live.BackgroundTask;

public class LocationStationsTask extends BackgroundTask {
	public final BaseActivity.LocationResultListener owner;
	public List<Stations> stations;
	public final Location location;

	public LocationStationsTask(BaseActivity.LocationResultListener owner, Location location) {
		super();
		this.owner = owner;
		this.location = location;
	}

	@Override
	public Object doInBackground2() {
		try {
			stations = TrainDatabaseHelper.getInstance().getNearbyStations(location, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPreExecute2() {
		owner.activity.isLocating = true;
	}

	@Override
	public void onPostExecute2(Object data) {
		try {
			// An empty or failed lookup keeps the previous nearbyStations and sends no notify.
			if (stations != null && stations.size() > 0) {
				owner.activity.nearbyStations = stations;
				owner.activity.notifyNearbyStations();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// In its own try, so an error while notifying cannot leave isLocating stuck at true.
			owner.activity.isLocating = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
