/*
 * Shows the saved station alarms and, when given a train's route data, lets the user pick a
 * station and a lead time of 0 to 60 minutes and then set a new alarm. Submitting runs a fixed
 * chain of checks: a station must be chosen, then overlay permission on API 23 and up, then
 * location permission, then the device location settings. Only after the settings check succeeds
 * does the route walk run; it works out which station or map point the train reaches at alarm time
 * and offers a confirm dialog whose listener saves the alarm. Station picking moves to
 * AlarmStation with an AlarmScreenListener. rootView and selectedRoute outlive view recreation, so
 * a returning screen keeps its state.
 */
package com.syvanex.indianrailways.fragments;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.prefs.AutoStartPref;
import com.syvanex.indianrailways.prefs.Preferences;

import app.live.LiveTrainLoader;
import app.live.SerializablePair;
import app.live.TrainHelperUtils;
import app.rail.AlarmPermissionCallback;
import app.rail.BaseSearchFragment;

import views.ViewInflater;

import tasks.Task;
import tasks.TaskFailureListener;
import tasks.TaskSuccessListener;

import locationservices.SettingsClient;

import location.LocationSettingsRequest;
import location.LocationSettingsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.maps.android.SphericalUtil;

public class AlarmScreen extends BaseSearchFragment {
    public static final int DEFAULT_OFFSET = 0;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.selectStation)
    public View selectStation;
    @BindView(R.id.upperContainer)
    public View upperContainer;
    @BindView(R.id.seekInfo)
    public AppCompatTextView seekInfo;
    @BindView(R.id.seekBar)
    public AppCompatSeekBar seekBar;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.autoStartView)
    public View autoStartView;
    @BindView(R.id.emable_permission_layout)
    public View emable_permission_layout;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    /**
     * Request code passed with the overlay-permission settings screen to startActivityForResult.
     */
    public int overlayRequestCode = 5469;
    /**
     * Inflated and bound once, then reused on later onCreateView calls, so the seek position and
     * bindings survive a trip to the station picker and back.
     */
    public View rootView;
    public LiveListModel liveListModel;
    /**
     * The station the alarm is for. It stays null until a station is picked, submit refuses to
     * proceed while it is null, and the route walk in checkLocationSettings ends at this station's
     * code.
     */
    public LiveListModel.LiveRoute selectedRoute;
    /**
     * Run date of the train, passed to every getCurrentSchArr/getCurrentSchDep call to turn a
     * station's schedule into absolute times.
     */
    public Date trainStartDate;
    /**
     * Seek bar maximum. The lead time is this minus the progress, so it ranges from 0 to 60
     * minutes.
     */
    public int maxBeforeMinutes = 60;

    public SetStationViewHolder stationHolder;
    public ScreenListener listener;
    /**
     * Counts resolvable location-settings failures since the last successful check. The success
     * listener resets it to 0, and the failure listener uses it to allow one resolution prompt.
     */
    public int locationRetries;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String stationCode = "";
        // Inflation, binding, argument reading and seek bar setup happen only on the first call;
        // later calls reuse the existing tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.alarm_screen, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            TrainHelperUtils.loadBannerAd(activity, adContainerView);

            emable_permission_layout.setVisibility(View.GONE);
            // Returning true consumes every touch on the permission overlay, so the controls
            // underneath cannot be used while it is showing.
            emable_permission_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            Bundle bundle = getArguments();
            // Without arguments liveListModel stays null, and the screen opens in list-only mode
            // further down.
            if (bundle != null) {
                liveListModel = (LiveListModel) bundle.getSerializable("liveListModel");
                trainStartDate = (Date) bundle.getSerializable("trainStartDate");
            }
            stationHolder = new SetStationViewHolder(selectStation,
                    getString(R.string.where), getString(R.string.choose_station),
                    true);
            seekBar.setMax(maxBeforeMinutes);
            // The listener ignores the progress it is given and calls minutesBefore, which reads
            // the same bar.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    int timeBefore = minutesBefore();
                    // Progress at the maximum (60) gives 0 minutes, which is shown as the "At"
                    // text instead of "0 minutes before".
                    if (timeBefore == 0) {
                        seekInfo.setText(getString(R.string.At));
                    } else {
                        seekInfo.setText(String.format(
                                Locale.UK, "%d %s", timeBefore, getString(R.string.minutes_before)));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Changing from the initial progress 0 fires onProgressChanged, so seekInfo starts out
            // reading 10 minutes before (60 - 50).
            seekBar.setProgress(50);
        } else {
            // The reused view may still be attached to the container of the previous view
            // instance, and adding a view that already has a parent throws, so it is detached
            // first.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        // Runs on every view creation. The banner appears only when some activity resolves the
        // auto-start intent and a stored AutoStartPref exists that has not been marked enabled.
        // Any failure, such as a null intent, is caught and leaves the banner hidden.
        autoStartView.setVisibility(View.GONE);
        try {
            Intent intent = autoStartIntent();
            if (activity.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                AutoStartPref autoStartPref = Preferences.get(AutoStartPref.class);
                if (autoStartPref != null && !autoStartPref.enabledAutoStart) {
                    autoStartView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.setSupportActionBar(toolbar);
        final ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // List-only mode hides the station and lead-time controls, so only saved alarms can be
        // viewed or deleted.
        if (liveListModel == null) {
            upperContainer.setVisibility(View.GONE);
            ab.setTitle(getString(R.string.alarm_list));
        } else {
            ab.setTitle(getString(R.string.add_alarm));
        }

        // Re-read from the database on every view creation, newest first by descending Id, so a
        // returning screen shows alarms added or removed meanwhile.
        List<NewStationAlarm> alarms = new Select().from(NewStationAlarm.class).orderBy("Id DESC").execute();
        recyclerView.setAdapter(new AlarmAdapter(alarms));
        // selectedRoute survives view recreation, so the chosen station is written back into the
        // picker row when the screen returns.
        if (selectedRoute != null) {
            String name = "";
            try {
                name = selectedRoute.StationName;
                stationCode = selectedRoute.StationCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            stationHolder.setNewText(new Pair<>(stationCode, name));
        }
        return rootView;
    }

    @OnClick({R.id.enable_permission_btn, R.id.cross_btn,
            R.id.removeAutoStart,
            R.id.autoStartAllow,
            R.id.selectStation,
            R.id.submit})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.autoStartAllow:
                try {
                    // Marking the preference enabled keeps the banner hidden on later visits even
                    // if the user backs out of the settings screen.
                    AutoStartPref autoStartPref = Preferences.get(AutoStartPref.class);
                    if (autoStartPref != null) {
                        autoStartPref.enabledAutoStart = true;
                        autoStartPref.save();
                    }
                    autoStartView.setVisibility(View.GONE);
                    Intent intent = autoStartIntent();
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.removeAutoStart:
                autoStartView.setVisibility(View.GONE);
                break;
            case R.id.enable_permission_btn:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The package URI opens the overlay-permission page for this app only. The
                        // overlay is hidden right after the screen is launched, and the next
                        // submit checks the permission again.
                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        startActivityForResult(myIntent, overlayRequestCode);
                        emable_permission_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cross_btn:
                emable_permission_layout.setVisibility(View.GONE);
                break;
            case R.id.selectStation:
                Bundle bundle = new Bundle();
                // The picker gets the same route model so it can offer this train's stations, and
                // the listener carries the reference back to this fragment.
                bundle.putSerializable("liveListModel", liveListModel);
                activity.app.showAdIfReady(activity);
                AlarmStation.StationSelectListener listener = new AlarmScreenListener(this);
                AlarmStation station = new AlarmStation();
                station.listener = listener;
                station.setArguments(bundle);
                BaseActivity.replaceFragment(activity, station, true);
                break;
            case R.id.submit:
                // Each later check returns early or stops at its own gate, so the route walk is
                // reached only when every check above it has passed.
                if (selectedRoute == null) {
                    showError(getString(R.string.choose_alarm_station));
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without overlay permission the blocking overlay is shown, and submit
                        // stops until the user grants it and taps submit again.
                        if (!Settings.canDrawOverlays(activity)) {
                            emable_permission_layout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emable_permission_layout.setVisibility(View.GONE);
                // A true result means the location permissions are already granted, so the
                // settings check runs at once. Otherwise AlarmPermissionCallback gets the outcome
                // of the request.
                if (activity.requestPermissionsIfNeeded(
                        new AlarmPermissionCallback(this),
                        TrainHelperUtils.getLocationPermissions())) {
                    checkLocationSettings();
                }
                break;
        }
    }

    /**
     * Asks the location SettingsClient whether the device settings meet a balanced-power request.
     * On success it works out where the alarm should fire; on a resolvable failure it offers one
     * system resolution prompt and, after it, re-runs the permission and settings chain.
     */
    public final void checkLocationSettings() {
        LocationRequest locationRequest = new LocationRequest();
        // Interval of 5 s, with updates no faster than every 2 s. These only shape the request
        // whose settings are being checked.
        locationRequest.setInterval(1000 * 5);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        ArrayList<LocationRequest> mLocationRequestList = new ArrayList<>();
        mLocationRequestList.add(locationRequest);
        SettingsClient settingsClient = new SettingsClient(activity);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(
                new LocationSettingsRequest(mLocationRequestList, false, false));
        task.addOnSuccessListener(activity, new TaskSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) o;
                // A passing check resets the retry count, so a later failure gets a fresh
                // resolution prompt.
                locationRetries = 0;
                LiveListModel.LiveRoute alarmRoute = null;
                LiveListModel.LiveRoute prevRoute = null;
                LiveListModel.LiveRoute nextRoute = null;
                LatLng latLng = null;
                ArrayList<LiveListModel.LiveRoute> routes = new ArrayList<>();
                // Builds the ordered list of stops up to the selected station. It takes top-level
                // routes in order and puts each one's intermediate stops from intermediateRouteMap
                // right after it. Entries with a parentLiveRoute are skipped here because they
                // enter only through the map. If the selected code is never found, every stop is
                // kept.
                routeLoop:
                for (LiveListModel.LiveRoute liveRoute : liveListModel.routes) {
                    if (liveRoute.parentLiveRoute == null) {
                        routes.add(liveRoute);
                        // The selected station is added before the break, so it is always the last
                        // element when found.
                        if (liveRoute.StationCode.equals(selectedRoute.StationCode)) {
                            break;
                        } else if (liveListModel.intermediateRouteMap.containsKey(liveRoute.StationCode)) {
                            SerializablePair<LiveListModel.LiveRoute, ArrayList<LiveListModel.LiveRoute>> pair =
                                    liveListModel.intermediateRouteMap.get(liveRoute.StationCode);
                            if (pair.second != null) {
                                for (LiveListModel.LiveRoute liveRoute1 : pair.second) {
                                    routes.add(liveRoute1);
                                    if (liveRoute1.StationCode.equals(selectedRoute.StationCode)) {
                                        break routeLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                int routeCount = routes.size();
                if (routeCount > 0) {
                    long alarmTime = 0;
                    // Walks backwards from the selected station and stops at the first stop that
                    // yields alarmRoute or after index 0. Any exception in a step, such as a bad
                    // number or a zero time span, is logged and the walk moves on to the earlier
                    // stop.
                    for (int i = routeCount - 1; !(i < 0 || alarmRoute != null); i--) {
                        try {
                            LiveListModel.LiveRoute trainRoute = routes.get(i);
                            Date trainSch = null;
                            // The first stop with a known time anchors the alarm: its departure if
                            // it is the source, otherwise its arrival, minus the lead time.
                            // Example: arrival 10:30 with 15 minutes gives an alarm time of 10:15.
                            // The walk itself never picks this anchor stop.
                            if (prevRoute == null) {
                                Date schDep = trainRoute.isSource ? trainRoute.getCurrentSchDep(trainStartDate) :
                                        trainRoute.getCurrentSchArr(trainStartDate);

                                if (schDep != null) {
                                    prevRoute = trainRoute;
                                    alarmTime = schDep.getTime() - (minutesBefore() * 60 * 1000);
                                }
                            } else {
                                Date prevRouteSch = trainRoute.isSource ? trainRoute.getCurrentSchDep(trainStartDate) :
                                        trainRoute.getCurrentSchArr(trainStartDate);

                                // Skips stops whose time is still after the alarm; the train has
                                // not reached them yet at alarm time.
                                if (prevRouteSch != null && alarmTime >= prevRouteSch.getTime()) {
                                    if (trainRoute.parentLiveRoute == null) {
                                        // For a top-level stop the window is widened to its
                                        // departure, so an alarm between arrival and departure
                                        // matches the check below.
                                        prevRouteSch = trainRoute.getCurrentSchDep(trainStartDate);
                                    }
                                    if (alarmTime <= prevRouteSch.getTime()) {
                                        // The alarm time falls while the train halts at this station.
                                        alarmRoute = trainRoute;
                                        break;
                                    }
                                    // Looks forward for the first later stop that the train
                                    // reaches at or after the alarm time. Its arrival bounds the
                                    // leg being travelled at alarm time.
                                    for (int k = i + 1; k < routeCount; k++) {
                                        LiveListModel.LiveRoute nextRoute1 = routes.get(k);
                                        Date nextSch = nextRoute1.getCurrentSchArr(trainStartDate);
                                        if (nextSch != null && alarmTime <= nextSch.getTime()) {
                                            // An exact match, such as a lead time of 0 reaching
                                            // the anchor stop's own arrival, picks that later stop
                                            // with no map point.
                                            if (alarmTime == nextSch.getTime()) {
                                                alarmRoute = nextRoute1;
                                            } else {
                                                // Interpolate the train's position between the two stations.
                                                long kmdiff = Integer.parseInt(nextRoute1.Distance) -
                                                        Integer.parseInt(trainRoute.Distance);
                                                trainSch = prevRouteSch;
                                                // kmdiff is in km and timDiff in seconds. The leg's
                                                // kmdiff*1000 metres are scaled by the seconds since
                                                // trainSch over timDiff, multiplying first so that no
                                                // speed is cut to whole metres per second. Example:
                                                // 30 km over 1800 s, 600 s later, is 10000 m. A
                                                // timDiff of 0 throws ArithmeticException into the
                                                // catch.
                                                long timDiff = TimeUnit.MILLISECONDS.toSeconds(nextSch.getTime() -
                                                        trainSch.getTime());
                                                long distanceKmRemainToAlarm = kmdiff * 1000 *
                                                        TimeUnit.MILLISECONDS.toSeconds(alarmTime - trainSch.getTime()) / timDiff;
                                                double trainLat = Double.parseDouble(trainRoute.Latitude);
                                                double trainLong = Double.parseDouble(trainRoute.Longitude);
                                                LatLng trainLatLng = new LatLng(trainLat, trainLong);
                                                double beforeStationLat = Double.parseDouble(nextRoute1.Latitude);
                                                double beforeStationLong = Double.parseDouble(nextRoute1.Longitude);
                                                LatLng beforeStationLatLng = new LatLng(beforeStationLat, beforeStationLong);
                                                // computeHeading returns -180 to 180 degrees, and
                                                // this normalises it to 0 to 360 before it is passed
                                                // to computeOffset.
                                                double angle = SphericalUtil.computeHeading(trainLatLng, beforeStationLatLng);
                                                if (angle < 0) {
                                                    angle += 360;
                                                }
                                                // computeOffset takes metres, which is what the
                                                // scaled distance holds. The result is the estimated
                                                // point along the straight bearing from this stop
                                                // toward the next one.
                                                latLng = SphericalUtil.computeOffset(trainLatLng, distanceKmRemainToAlarm, angle);
                                                alarmRoute = trainRoute;
                                                nextRoute = nextRoute1;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // alarmRoute and nextRoute, plus latLng only when interpolated, go to
                    // AlarmSaveListener, which acts only if the user confirms.
                    if (alarmRoute != null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(getString(R.string.warning))
                                .setMessage(getString(R.string.alarm_work))
                                .setPositiveButton(getString(R.string.set_alarm), new AlarmSaveListener(AlarmScreen.this,
                                        alarmRoute, nextRoute, latLng))
                                .setNegativeButton(android.R.string.cancel, null)
                                .create().show();
                    } else {
                        // No stop matched the alarm time, for example when the lead time reaches
                        // before the first listed stop, so the user is told to change it. An empty
                        // route list shows neither dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle(getString(R.string.error))
                                .setMessage(getString(R.string.choose_correct_before_time))
                                .setPositiveButton(android.R.string.ok, null)
                                .create().show();
                    }
                }
            }
        });

        task.addOnFailureListener(activity, new TaskFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures that are not ResolvableApiException are ignored without any message.
                if (e instanceof ResolvableApiException) {
                    try {
                        locationRetries++;
                        // Only the first failure since the last success opens the system prompt.
                        // The second shows an error, and later ones do nothing until a success
                        // resets the count.
                        if (locationRetries < 2) {
                            ((ResolvableApiException) e).startResolutionForResult(activity, 102);
                            // Set after launching the prompt so the activity can report its result
                            // here. Either outcome leads back through requestLocationThenCheck: a
                            // success retries directly, and a refusal offers a retry dialog.
                            activity.activityResultCallback = new BaseActivity.ActivityResultListener() {
                                @Override
                                public void onFailure() {
                                    new AlertDialog.Builder(activity)
                                            .setMessage(getString(R.string.sorry_need_location_alarm))
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    requestLocationThenCheck(AlarmScreen.this);
                                                }
                                            }).setNegativeButton(android.R.string.cancel, null)
                                            .create().show();
                                }

                                @Override
                                public void onSuccess2() {
                                    requestLocationThenCheck(AlarmScreen.this);
                                }
                            };
                        } else if (locationRetries == 2) {
                            showError(getString(R.string.issue_device_setting));
                        }
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Builds the intent for the device's auto-start settings screen, picked by a case-insensitive
     * match on the manufacturer. For other makers the intent has no component, and onCreateView
     * then uses whether any activity resolves it to decide on the banner.
     */
    public final Intent autoStartIntent() {
        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the current lead time from the seek bar. Example: progress 45 gives 60 - 45 = 15
     * minutes; progress 60 gives 0, meaning at the station itself.
     */
    public int minutesBefore() {
        return maxBeforeMinutes - this.seekBar.getProgress();
    }

    /**
     * Static entry used by the resolution callbacks. It re-runs the submit path's permission gate
     * and, when permissions are already granted, the settings check.
     */
    public static void requestLocationThenCheck(AlarmScreen alarmScreen) {
        if (alarmScreen.activity.requestPermissionsIfNeeded(
                new AlarmPermissionCallback(alarmScreen),
                TrainHelperUtils.getLocationPermissions())) {
            alarmScreen.checkLocationSettings();
        }
    }

    public interface ScreenListener {
    }

    /**
     * Hands the station picked on AlarmStation back to this screen.
     */
    public static class AlarmScreenListener implements AlarmStation.StationSelectListener {
        /**
         * Holds a reference to the fragment so the picker can return its station to this screen.
         */
        public final AlarmScreen screen;

        public AlarmScreenListener(AlarmScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Inner, not static, so rows can use the fragment's getString, activity and liveListModel. The
     * list it holds is changed in place when a row is deleted.
     */
    public class AlarmAdapter extends RecyclerView.Adapter {
        public List<NewStationAlarm> alarms;
        /**
         * Formats each alarm's start date as day, short month name and four-digit year, with UK
         * month names.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);

        public AlarmAdapter(List<NewStationAlarm> alarms) {
            this.alarms = alarms;

        }

        @Override
        public int getItemCount() {
            return alarms.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            try {
                NewStationAlarm stationAlarm = alarms.get(position);
                // Shows the train number in brackets, followed by the name when one is present.
                String text = "(" + stationAlarm.TrainNumber + ") ";
                if (!TextUtils.isEmpty(stationAlarm.TrainName)) {
                    text += stationAlarm.TrainName;
                }
                viewHolder.train.setText(text);
                // Mirrors the seek bar text: a lead time of 0 shows "At" with the station, and
                // otherwise the minutes come before the station name and code.
                if (stationAlarm.BeforeMinute == 0) {
                    viewHolder.timeBefore.setText(String.format("%s %s(%s)", getString(R.string.At),
                            stationAlarm.StationName, stationAlarm.StationCode));
                } else {
                    viewHolder.timeBefore.setText(String.format(Locale.UK, "%d %s %s %s(%s)",
                            stationAlarm.BeforeMinute, getString(R.string.minutes_before),
                            getString(R.string.from_normal), stationAlarm.StationName,
                            stationAlarm.StationCode));
                }
                viewHolder.startDate.setText(dateFormat.format(stationAlarm.StartDate));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ViewInflater.inflate(parent, R.layout.alarm_new_adapter, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public static final int DEFAULT_POSITION = 0;
            @BindView(R.id.startDate)
            public TextView startDate;
            @BindView(R.id.timeBefore)
            public TextView timeBefore;
            @BindView(R.id.train)
            public TextView train;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the row's text views and routes the delete and show buttons to
                // onViewsClicked below.
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.delete,
                    R.id.show})
            public void onViewsClicked(View view) {
                switch (view.getId()) {
                    case R.id.delete:
                        try {
                            // getAdapterPosition returns -1 when the row is no longer bound.
                            // remove then throws, and the catch swallows it.
                            int position = getAdapterPosition();
                            // Removes the row from the list and the database together, so the list
                            // and storage stay in step.
                            NewStationAlarm newStationAlarm = alarms.remove(position);
                            newStationAlarm.delete();
                            notifyItemRemoved(position);
                            // Rebinds the rows after the removed one so they show their new
                            // positions.
                            notifyItemRangeChanged(position, alarms.size());
                            // In list-only mode, deleting the last alarm leaves an empty screen,
                            // so it closes. In add mode the screen stays open for a new alarm.
                            if (liveListModel == null && alarms.size() == 0) {
                                BaseActivity.popBackOrFinish(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.show:

                        try {
                            int position = getAdapterPosition();
                            NewStationAlarm newStationAlarm = alarms.get(position);
                            // Only the database Id goes into the model; together with the train
                            // number it is passed to LiveTrainLoader under the "alarmModelShow"
                            // and "trainNumber" keys.
                            AlarmModel alarmModel = new AlarmModel();
                            alarmModel.Id = newStationAlarm.getId().intValue();
                            Bundle bundle = new Bundle();
                            bundle.putString("trainNumber", newStationAlarm.TrainNumber);
                            bundle.putSerializable("alarmModelShow", alarmModel);
                            new LiveTrainLoader(AlarmScreen.this, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }

    }
}
