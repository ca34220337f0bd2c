package app.live;

import android.location.Location;

import java.util.Comparator;

/**
 * Orders stops by the straight-line distance from a location to their station, nearest first.
 * Stops without a center sort last.
 */
public class LocationDistanceComparator implements Comparator<RouteGeoCell> {
    public final TrainTracker tracker;
    public final Location location;

    public LocationDistanceComparator(TrainTracker tracker, Location location) {
        this.tracker = tracker;
        this.location = location;
    }

    @Override
    public int compare(RouteGeoCell one, RouteGeoCell other) {
        return Float.compare(distanceTo(one), distanceTo(other));
    }

    public final float distanceTo(RouteGeoCell cell) {
        if (cell.center == null) {
            return Float.MAX_VALUE;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), cell.center.latitude, cell.center.longitude, results);
        return results[0];
    }
}
