/*
 * Runs after a location permission request and decides the next step from the current permission
 * state. If permission is granted, it fetches nearby stations into the StationSearch callback. If
 * the system says a rationale should be shown, it explains why and offers to ask again. Otherwise
 * it shows the activity's permission-denied dialog. Any exception is printed and ignored.
 */
package app.rail;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.live.TrainHelperUtils;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.StationSearch;

public class LocationPermissionCallback implements BaseActivity.PermissionResultListener {
    public final StationSearch search;

    public LocationPermissionCallback(StationSearch search) {
        this.search = search;
    }

    @Override
    public void onPermissionResult() {
        try {
            // The explanation text begins both dialogs; each adds its own follow-up sentence.
            String noti = search.activity.getString(R.string.provide_location_for_functionality);
            if (TrainHelperUtils.checkLocationPermission(search.activity)) {
                search.activity.fetchNearbyStations(search.callback);
            } else if (search.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                    || search.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(search.activity).setMessage(noti + " " + search.getString(R.string.please_allow))
                        .setPositiveButton(search.getString(R.string.allow), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh callback of this same class is registered, so the answer to the
                        // repeated request goes through this same decision again.
                        search.activity.requestPermissionsIfNeeded(new LocationPermissionCallback(search),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                    }
                }).setNegativeButton(17039360, (DialogInterface.OnClickListener) null).create().show();
            } else {
                // Permission permanently denied: the user has to enable it from the system settings
                search.activity.showPermissionDeniedDialog(noti + " " + search.getString(R.string.please_allow_from_settings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
