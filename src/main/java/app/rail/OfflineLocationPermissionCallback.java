/*
 * Handles the result of the offline features screen's location request. When location is granted,
 * it calls the app's showAdIfReady and then replaces the current fragment with NearByStations. If
 * location is not granted and the system reports a rationale for fine or coarse location, a
 * dialog's Allow button requests the permission again. Without a rationale, the activity's
 * permission-denied dialog points to settings. Exceptions are printed and swallowed.
 */
package app.rail;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.NearByStations;
import com.syvanex.indianrailways.fragments.OfflineFeatures;

import app.live.TrainHelperUtils;

public class OfflineLocationPermissionCallback implements BaseActivity.PermissionResultListener {
    public final OfflineFeatures editText;

    public OfflineLocationPermissionCallback(OfflineFeatures editText) {
        this.editText = editText;
    }

    @Override
    public void onPermissionResult() {
        try {
            // This string is loaded before the permission check so that the rationale message and
            // the settings message start with the same sentence.
            String setting = this.editText.activity.getString(R.string.provide_location_for_functionality);
            if (TrainHelperUtils.checkLocationPermission(this.editText.activity)) {
                BaseActivity activity = this.editText.activity;
                activity.app.showAdIfReady(activity);
                BaseActivity.replaceFragment(this.editText.activity, new NearByStations(), true);
            } else if (this.editText.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || this.editText.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this.editText.activity).setMessage(setting + " " + this.editText.getString(R.string.please_allow)).setPositiveButton(this.editText.getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OfflineFeatures.requestLocationPermission(editText);
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
            } else {
                this.editText.activity.showPermissionDeniedDialog(setting + " " + this.editText.getString(R.string.please_allow_from_settings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
