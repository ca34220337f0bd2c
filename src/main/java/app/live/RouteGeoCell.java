/*
 * Derives map areas around one route station from its Latitude and Longitude strings: a center
 * point and two boxes, nearBounds reaching 500 m and farBounds 3000 m out in each compass
 * direction. Cells can be chained through parentCell, and findNearestCell walks that chain to the
 * first cell that has a center. isWithinDistance measures straight-line metres from a Location to
 * the center.
 */
package app.live;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syvanex.indianrailways.models.LiveListModel;

import java.util.Date;

import com.google.maps.android.SphericalUtil;

public class RouteGeoCell {
    // Station location
    public LatLng center;
    public LatLngBounds bounds;
    public LatLngBounds nearBounds;
    public LatLngBounds farBounds;

    public LiveListModel.LiveRoute route;
    public int index;

    public boolean flagged;

    public RouteGeoCell(LiveListModel.LiveRoute route, int index) {
        this.route = route;
        this.index = index;

        if (!TextUtils.isEmpty(route.Latitude)) {
            double lat = Double.parseDouble(route.Latitude);
            // An empty Latitude or a value of 0 leaves center and both boxes null, so
            // isWithinDistance returns false; a non-numeric Latitude or Longitude makes
            // parseDouble throw out of the constructor.
            if (lat != 0) {
                center = new LatLng(lat, Double.parseDouble(route.Longitude));
                int radius = 500;
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                // Headings 0, 90, 180 and 270 give points 500 m north, east, south and west, so
                // the enclosing box is about 1 km across; the far box is about 6 km.
                b.include(SphericalUtil.computeOffset(center, radius, 0));
                b.include(SphericalUtil.computeOffset(center, radius, 90));
                b.include(SphericalUtil.computeOffset(center, radius, 180));
                b.include(SphericalUtil.computeOffset(center, radius, 270));
                nearBounds = b.build();

                b = new LatLngBounds.Builder();
                b.include(SphericalUtil.computeOffset(center, radius * 6, 0));
                b.include(SphericalUtil.computeOffset(center, radius * 6, 90));
                b.include(SphericalUtil.computeOffset(center, radius * 6, 180));
                b.include(SphericalUtil.computeOffset(center, radius * 6, 270));
                farBounds = b.build();
            }
        }

    }

    /**
     * Called with level 0, this inspects the given cell and up to six ancestors, since a cell at
     * level 6 is still checked for a center before the level test gives up.
     */
    public RouteGeoCell findNearestCell(RouteGeoCell cell, int level) {

        if (cell == null)
            return null;

        if (cell.center != null)
            return cell;

        if (level > 5)
            return null;

        return findNearestCell(cell.parentCell, level + 1);
    }

    public RouteGeoCell parentCell;
    public Date startTime;
    public Date endTime;

    public boolean isWithinDistance(Location location, int distance) {
        if (center != null) {
            Location mLocation = new Location("Cell");
            mLocation.setLatitude(center.latitude);
            mLocation.setLongitude(center.longitude);

            float metres = location.distanceTo(mLocation);
            return metres <= distance;
        }
        return false;
    }

    public LatLng pointA;
    public LatLng pointB;
    public LatLng pointC;
    public LatLng pointD;

}
