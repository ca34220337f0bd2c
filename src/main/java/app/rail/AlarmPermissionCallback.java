/*
 * Decides what follows a permission request on the alarm screen. If location is granted and the
 * notification permission is either granted or not needed, it moves on to the screen's
 * location-settings check. Otherwise it explains what is missing, either in a dialog whose Allow
 * button calls requestLocationThenCheck when the system reports a rationale, or in the activity's
 * permission-denied dialog. Any exception is printed and swallowed.
 */
package app.rail;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.AlarmScreen;

import app.live.TrainHelperUtils;

public class AlarmPermissionCallback implements BaseActivity.PermissionResultListener {
    public final AlarmScreen screen;

    public AlarmPermissionCallback(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPermissionResult() {
        try {
            if (TrainHelperUtils.checkLocationPermission(this.screen.activity)) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // skip this check.
                if (Build.VERSION.SDK_INT < 33 || this.screen.activity.hasPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS})) {
                    this.screen.checkLocationSettings();
                } else {
                    String setting2 = this.screen.getString(R.string.sorry_need_notification_alarm);
                    // The rationale flag is true when the user has declined before without
                    // choosing not to be asked again, so asking in-app can still work; if it is
                    // false, only the settings message is left.
                    if (this.screen.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        new AlertDialog.Builder(this.screen.activity).setMessage(setting2 + " " + this.screen.getString(R.string.please_allow)).setPositiveButton(this.screen.getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlarmScreen.requestLocationThenCheck(screen);
                            }
                        }).setNegativeButton(android.R.string.cancel, null).create().show();
                    } else {
                        this.screen.activity.showPermissionDeniedDialog(setting2 + " " + this.screen.getString(R.string.please_allow_from_settings));
                    }
                }
            } else if (this.screen.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || this.screen.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // A rationale for either fine or coarse location is enough to offer the in-app
                // request again.
                new AlertDialog.Builder(this.screen.activity).setMessage(this.screen.getString(R.string.sorry_need_location_alarm)).setPositiveButton(this.screen.activity.getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmScreen.requestLocationThenCheck(screen);
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
            } else {
                // The message is the alarm-won't-work string, a space, then the prompt to allow
                // the permission from settings.
                this.screen.activity.showPermissionDeniedDialog(this.screen.getString(R.string.alarm_wont_work) + " " + this.screen.getString(R.string.please_allow_from_settings));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
