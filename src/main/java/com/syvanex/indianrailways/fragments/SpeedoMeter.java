/*
 * Shows the device's current speed in km/h from location updates, under a toolbar and above a
 * banner ad. On the first resume after its view is created it asks for location permission. It
 * then checks the device location settings against a two-second high-accuracy request; once the
 * check passes, updates start and locationCallback writes each reported speed into the text view.
 * onPause removes the updates. Later resumes restart them with the same request and callback, so
 * locationRequest and locationCallback are shared by the settings check and the lifecycle methods.
 */
package com.syvanex.indianrailways.fragments;

import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import location.LocationSettingsRequest;
import location.LocationSettingsResponse;
import location.LocationUpdateCallback;
import locationservices.SettingsClient;
import tasks.Task;
import tasks.TaskFailureListener;
import tasks.TaskSuccessListener;

/**
 * activity and showError come from BaseSearchFragment; activity.locationClient both starts and
 * stops the updates.
 */
public class SpeedoMeter extends BaseSearchFragment {

    /**
     * Default value.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * The root view.
     */
    public View rootView;

    /**
     * The speedo meter text view.
     */
    @BindView(R.id.speedoMeter)
    public TextView speedoMeter;

    /**
     * The getting speed text view.
     */
    @BindView(R.id.gettingSpeed)
    public TextView gettingSpeed;

    /**
     * The Toolbar.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * The ad container.
     */
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    /**
     * The Location request.
     */
    public LocationRequest locationRequest;

    /**
     * Location callback.
     */
    public LocationUpdateCallback locationCallback =
            new LocationUpdateCallback() {
                // Results arriving while the fragment is not visible are ignored, so they never
                // touch views that are off screen.
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    try {
                        // Should be visible.
                        if (!isVisible()) {
                            return;
                        }

                        // Check location result.
                        if (locationResult == null) {
                            return;
                        }

                        // Hide the waiting text.
                        gettingSpeed.setVisibility(View.GONE);

                        // Iterate to check speed.
                        for (Location location : (List<Location>) locationResult.getLocations()) {
                            // Check if location has speed.
                            if (location.hasSpeed()) {
                                // Calculate speed
                                float speed = (location.getSpeed() * 3600) / 1000;
                                // getSpeed is in metres per second, and multiplying by 3600 then
                                // dividing by 1000 gives km/h. For example, 12.5 m/s becomes 45.0
                                // and prints as "45.0" with "km/h" on the next line. Locale.UK
                                // keeps a dot as the decimal separator. When a result holds
                                // several locations, each overwrites the text, so the last one is
                                // shown.
                                speedoMeter.setText(String.format(
                                        "%s\nkm/h", String.format(Locale.UK, "%.1f", speed)));
                            }
                            // Set default 0 value.
                            else {
                                // A fix without speed shows zero instead of keeping the previous
                                // value.
                                speedoMeter.setText("0.0 \nkm/h");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Permission requested.
     */
    public boolean permissionRequested;

    /**
     * Number of resolution attempts.
     */
    public int resolutionAttempts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Create view.
        if (rootView == null) {
            // The view is inflated and bound only once and reused when the fragment's view is
            // recreated; "--" shows until the first update.
            rootView = inflater.inflate(R.layout.speedo_meter, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            speedoMeter.setText("--");

            // Load banner ad.
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
        } else {
            // A reused view may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            final ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }

        // Set default value.
        permissionRequested = false;

        // Set toolbar.
        activity.setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns this toolbar's bar;
        // this runs for reused views too.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.speedo_meter));

        // permissionRequested was cleared above, so the next onResume runs the permission and
        // settings flow again for this view.
        return rootView;
    }

    @Override
    public void onPause() {
        // Runs on every pause with the same callback instance that checkLocationSettings passes to
        // requestLocationUpdates.
        super.onPause();
        activity.locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onResume() {
        // Only the first resume after onCreateView runs the full permission flow. Later resumes
        // only restart updates, and only once checkLocationSettings has built locationRequest and
        // permission is still held.
        super.onResume();

        // Check permissions.
        if (!permissionRequested) {
            // Set permission requested.
            permissionRequested = true;

            // Check permissions.
            requestLocationPermission();
        } else if (locationRequest != null && TrainHelperUtils.hasLocationPermissions(activity)) {
            // Restart the updates that onPause removed.
            activity.locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * Request permissions.
     */
    public final void requestLocationPermission() {
        // Check permission.
        if (activity.requestPermissionsIfNeeded(
                new BaseActivity.PermissionResultListener() {
                    // Runs after the permission request is answered. With permission it moves on
                    // to the settings check. If a rationale should be shown, a dialog offers to
                    // ask again; otherwise the activity's denied dialog points the user to the app
                    // settings.
                    @Override
                    public void onPermissionResult() {
                        try {
                            // Get error message.
                            String errorMessage = activity.getString(R.string.provide_location_for_functionality);

                            // Check has permissions.
                            if (TrainHelperUtils.checkLocationPermission(activity)) {
                                // Check location settings.
                                checkLocationSettings();
                            } else if (shouldShowRequestPermissionRationale(
                                    "android.permission.ACCESS_FINE_LOCATION")) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(errorMessage + " " + getString(R.string.please_allow))
                                        .setPositiveButton(getString(R.string.allow),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Re-entering this method applies the same result
                                                        // handling to the new answer.
                                                        requestLocationPermission();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel, null)
                                        .create().show();
                            } else {
                                activity.showPermissionDeniedDialog(errorMessage + " " +
                                        getString(R.string.please_allow_from_settings));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            // Check location settings if permission is already granted.
            checkLocationSettings();
        }
    }

    /**
     * Check Location settings.
     */
    public final void checkLocationSettings() {
        // A new request is built on every check: updates every 2000 ms, never faster, at high
        // accuracy. onResume reuses this field to restart updates.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(2000);
        this.locationRequest.setFastestInterval(2000);
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Request.
        ArrayList<LocationRequest> list = new ArrayList<>();
        if (this.locationRequest != null) {
            list.add(this.locationRequest);
        }

        // Settings.
        SettingsClient settingsClient = new SettingsClient(activity);
        LocationSettingsRequest locationSettingsRequest =
                new LocationSettingsRequest(list, false, false);

        // onSuccess.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        // Success resets the failure counter to 0, so a later settings problem is again offered a
        // resolution. Updates start only if permission is still held.
        task.addOnSuccessListener(activity, new TaskSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                // Set resolution attempts.
                resolutionAttempts = DEFAULT_VALUE;

                // Start location updates.
                if (TrainHelperUtils.hasLocationPermissions(activity)) {
                    activity.locationClient.requestLocationUpdates(
                            locationRequest, locationCallback, null);
                }
            }
        });

        // Failure.
        task.addOnFailureListener(activity, new TaskFailureListener() {
            @Override
            public void onFailure(@NonNull Exception ex) {
                // Only resolvable failures are handled; any other failure leaves updates off with
                // no message.
                if (ex instanceof ResolvableApiException) {
                    try {
                        // Get resolution attempts and increment.
                        resolutionAttempts++;

                        // The counter allows one prompt per run of failures. The first failure
                        // (count 1) starts the resolution with request code 102, and the second
                        // (count 2) shows the device-settings error. Any further failure does
                        // nothing until a success resets the counter.
                        if (resolutionAttempts < 2) {
                            // Cast to resolvable exception.
                            ResolvableApiException resolvable = (ResolvableApiException) ex;
                            resolvable.startResolutionForResult(activity, 102);

                            // Handle the result of the resolution.
                            activity.activityResultCallback = new BaseActivity.ActivityResultListener() {
                                @Override
                                public void onSuccess2() {
                                    // Retry with the same configuration.
                                    requestLocationPermission();
                                }

                                @Override
                                public void onFailure() {
                                    // Get error.
                                    String errorMessage = getString(R.string.sorry_need_location_speed);
                                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            };
                        }
                        // Show error.
                        else if (resolutionAttempts == 2) {
                            // Show issue with device settings.
                            showError(getString(R.string.issue_device_setting));
                        }
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }
}
