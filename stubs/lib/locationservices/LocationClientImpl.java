// Stands in for the Play services FusedLocationProviderClient, backed by Android's LocationManager.
package locationservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import location.LocationUpdateCallback;
import tasks.Task;

/**
 * Serves fixes straight from Android's LocationManager providers rather than the Play services
 * fused provider, so results come from separate enabled providers.
 */
public class LocationClientImpl {
    private final LocationManager locationManager;
    private final Map<LocationUpdateCallback, LocationListener> listeners = new HashMap<>();

    public LocationClientImpl(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix among the enabled providers, or null when there is none. */
    public Task<Location> getLastLocation() {
        Task<Location> task = new Task<>();
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            task.setResult(newest);
        } catch (SecurityException e) {
            task.setException(e);
        }
        return task;
    }

    /**
     * Each fix of the enabled providers reaches the callback as a LocationResult on the looper (the
     * main one when null), at most as often as the request's interval.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationUpdateCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Providers are read once per request, so a provider turned on later never feeds this
        // callback, unlike the fused client.
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only the interval is used: priority and smallest displacement are ignored
                // (distance 0), which the fused client honors.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
        listeners.put(callback, listener);
    }

    public void removeLocationUpdates(LocationUpdateCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
