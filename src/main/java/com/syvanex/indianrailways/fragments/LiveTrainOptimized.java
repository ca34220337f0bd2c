/*
 * Shows a train's running status as a scrollable route list with a summary card. The position
 * comes either from server fetches (internet mode) or from the device's own location (GPS or
 * cell-tower modes). In internet mode, fetchLiveStatus starts three fetches that share one
 * ResultState. Each builds a LiveListModel, pickBetterModel decides whether it replaces the model
 * cached for the date in modelsByDate, and updateScreen redraws. In device modes, fixes flow
 * through locationCallback into onLocationUpdated, which has the shared TrainTracker build
 * pendingModel and redraws with screen 2. setLocationMode switches between the two paths and saves
 * the choice per train and start date, while station alarms are read per date from the database
 * and drawn as markers beside their rows.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.Location;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.LiveOptimizeAdapter;
import com.syvanex.indianrailways.databaseModels.LiveSetting;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.helperViews.LiveDateChooser;
import com.syvanex.indianrailways.helperViews.ModeSelector;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LivePrefs;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.ResultState;
import com.syvanex.indianrailways.models.StationAlarmHelper;
import com.syvanex.indianrailways.models.SyncSource;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import tasks.AsyncTaskBase;
import database.TrainDatabaseHelper;
import app.live.BackgroundTask;
import app.live.LiveRouteScroller;
import app.live.RailApiClient;
import app.live.RouteGeoCell;
import app.live.TrainHelperUtils;
import app.live.TrainTracker;
import location.LocationSettingsRequest;
import location.LocationSettingsResponse;
import location.LocationUpdateCallback;
import locationservices.LocationClientImpl;
import locationservices.SettingsClient;
import app.progress.ProgressLoadTask;
import app.progress.RacingLoadTask;
import app.rail.BaseSearchFragment;
import app.rail.ExpandPanelRunnable;
import app.rail.HideRedToastRunnable;
import app.rail.LocationRefreshRunnable;
import tracker.AlarmMarkerManager;
import tracker.LiveRefresher;
import tasks.Task;
import tasks.TaskFailureListener;
import tasks.TaskSuccessListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LiveTrainOptimized extends BaseSearchFragment {
    public static final int UNSET = 0;

    /**
     * Last device mode (GPS or cell tower) that was chosen. The inside-train switch returns to it
     * when turned on, and it survives recreation through the saved state.
     */
    public LocationMode lastLocationMode;
    /**
     * Rebuilt by createLocationRequest before each settings check and reused by
     * requestLocationUpdates. setLocationMode only calls requestLocationUpdates once this is
     * non-null.
     */
    public LocationRequest locationRequest;
    /**
     * Latest fix from locationCallback or from a last-known lookup. It is cleared in onPause, and
     * being null is what lets fetchLocationOnce ask for a last-known fix again.
     */
    public Location currentLocation;
    /**
     * Counts resolvable settings failures in startLocationUpdates. Only the first opens the
     * resolution dialog, and a success resets it to zero.
     */
    public int locationRetryCount;
    /**
     * Counts resolvable settings failures in fetchDeviceLocation. The first opens the resolution
     * dialog, the second adds an error dialog, later ones only show the error strip, and a success
     * resets it to zero.
     */
    public int settingsRetryCount;
    /**
     * Epoch millis of the last live-status upload started from checkInsideAsk. It is stamped when
     * the upload is queued and again when LiveSaveTask finishes, and is used to space uploads
     * apart.
     */
    public long lastCheckTime;
    public boolean created;
    public LinearLayoutManager layoutManager;
    /**
     * Timetable model of the train on screen, expected to be set by the load started in
     * onCreateView. Its TrainNumber and routes feed every fetch, the tracker, the saved settings
     * and the header text.
     */
    public LiveListModel liveTrain;
    /**
     * Model built from the device location. It is passed back to the tracker on the next fix as
     * the base for the new build, and is shown by updateScreen case 2. It is dropped when the
     * tracker loads another train or when its number stops matching liveTrain.
     */
    public LiveListModel pendingModel;
    /**
     * When true, onResume does not reapply the location mode.
     */
    public boolean stopped;
    public LiveListModel cachedModel;
    /**
     * Set when a device mode is chosen. The next case-2 redraw then swaps the adapter model even
     * while the list scrolls, and scrolls once to the pending alarm or the current station; that
     * redraw clears it.
     */
    public boolean needsRebind;
    public LiveOptimizeAdapter adapter;
    /**
     * Makes getTracker check the train number only on its first call, unless the tracker holds no
     * train at all.
     */
    public boolean initialized;
    /**
     * Alarm to scroll to on the next redraw that builds or rebinds the list. updateScreen clears
     * it once used, and each fetch keeps its own copy so that its result can set it again just
     * before redrawing.
     */
    public AlarmModel pendingAlarm;
    /**
     * Shared outcome flags of the newest fetch round. Starting a new round marks the previous
     * state terminated, so its late results neither redraw the list nor raise dialogs.
     */
    public ResultState currentState;
    @BindView(R.id.aLProgress)
    public View aLProgress;
    @BindView(R.id.acquiringLocation)
    public TextView acquiringLocation;
    @BindView(R.id.acquiringLocationContainer)
    public View acquiringLocationContainer;
    @BindView(R.id.actionBar)
    public View actionBar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.alarmContainer)
    public RelativeLayout alarmContainer;
    @BindView(R.id.alarmMessage)
    public TextView alarmMessage;
    @BindView(R.id.alarmView)
    public View alarmView;
    @BindView(R.id.cancelInfo)
    public TextView cancelInfo;
    @BindView(R.id.cancelInfoContainer)
    public View cancelInfoContainer;
    @BindView(R.id.carProgressBar)
    public ProgressBar carProgressBar;
    @BindView(R.id.cardDest)
    public TextView cardDest;
    @BindView(R.id.cardKmToNextStation)
    public TextView cardKmToNextStation;
    @BindView(R.id.cardSource)
    public TextView cardSource;
    @BindView(R.id.dateText)
    public TextView dateText;
    @BindView(R.id.dateTextView)
    public TextView dateTextView;
    @BindView(R.id.delayedText)
    public TextView delayedText;
    /**
     * loadingRoute, loadingLive and loadingNtes track the three fetches of one round.
     * hideProgressIfIdle hides the spinner only when all three are false.
     */
    public boolean loadingRoute;
    @BindView(R.id.insideAskContainer)
    public View insideAskContainer;
    @BindView(R.id.insideAskSwitch)
    public SwitchCompat insideAskSwitch;
    @BindView(R.id.internetText)
    public TextView internetText;
    @BindView(R.id.kmLeft)
    public TextView kmLeft;
    @BindView(R.id.listContainer)
    public RelativeLayout listContainer;
    public boolean loadingLive;
    @BindView(R.id.mode_icon)
    public AppCompatImageView mode_icon;
    @BindView(R.id.nextStation)
    public TextView nextStation;
    @BindView(R.id.nextStationData)
    public TextView nextStationData;
    public boolean loadingNtes;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.progressIndicator)
    public View progressIndicator;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.redToast)
    public View redToast;
    @BindView(R.id.slideArrow)
    public AppCompatImageView slideArrow;
    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout sliding_layout;
    @BindView(R.id.toReachStation)
    public TextView toReachStation;
    @BindView(R.id.toReachStationData)
    public TextView toReachStationData;
    @BindView(R.id.trainName)
    public TextView trainName;
    @BindView(R.id.trainSpeed)
    public TextView trainSpeed;
    @BindView(R.id.updatedText)
    public TextView updatedText;
    /**
     * Helpers built in onCreateView around bound views: routeScroller moves the current-position
     * indicator over listContainer, alarmMarker places markers in alarmContainer, and
     * refreshHelper scrolls the list. The handlers of routeScroller and refreshHelper are emptied
     * in onDestroy.
     */
    public LiveRefresher routeScroller;
    public AlarmMarkerManager alarmMarker;
    public LiveRouteScroller refreshHelper;
    /**
     * Guards showToast so only one message shows at a time.
     */
    public boolean toastShowing;
    /**
     * Starts in internet mode unless saved state or a switch changes it.
     */
    public LocationMode locationMode = LocationMode.INTERNET;
    /**
     * Delay in milliseconds before the first LocationRefreshRunnable runs.
     */
    public long delayMillis = 1000L;
    /**
     * handler carries UI delays such as hiding the toast and opening the panel, and refreshHandler
     * carries LocationRefreshRunnable. Both are emptied in onDestroy.
     */
    public Handler handler = new Handler();
    public Handler refreshHandler = new Handler();
    /**
     * Best live model per journey date, keyed by dateKey. Written through cacheModel and read by
     * pickBetterModel and setLocationMode.
     */
    public final Map<String, LiveListModel> modelsByDate = new HashMap<>();
    /**
     * Alarms per date key as read by loadAlarmHelper, including null for dates with none. The
     * query therefore runs once per date until openAlarmScreen clears the map.
     */
    public Map<String, StationAlarmHelper> alarmHelpers = new HashMap<>();
    /**
     * Journey start date being shown. It defaults to now, can be restored from saved state, and is
     * cloned by each fetch when its work starts.
     */
    public Date currentDate = Calendar.getInstance().getTime();

    // Callback for Location events.
    public LocationUpdateCallback locationCallback = new LocationUpdateCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try {
                // Results that arrive while the fragment is not visible are dropped. Exceptions
                // are printed so that one bad fix does not end the callback.
                if (isVisible()) {
                    if (locationResult == null) {
                        return;
                    }
                    // Each reported fix becomes currentLocation in turn and triggers
                    // onLocationUpdated, so after the loop the last fix of the batch is the one
                    // kept.
                    for (final Location location : (List<Location>) locationResult.getLocations()) {
                        currentLocation = location;
                        onLocationUpdated(LiveTrainOptimized.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean shouldRetry() {
        // Collapses an expanded bottom panel and returns true so the caller knows the event was
        // used. With the panel in any other state it returns false and changes nothing.
        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // onDestroy empties refreshHandler, so this runnable cannot fire after the fragment is
        // gone.
        refreshHandler.postDelayed(new LocationRefreshRunnable(this), delayMillis);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_train_page_new, container, false);

        // Must run first: every bound view used below is null until this call.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        // The three helpers wrap views bound above, so they can only be created after
        // ButterKnife.bind.
        routeScroller = new LiveRefresher(listContainer);
        alarmMarker = new AlarmMarkerManager(alarmContainer);
        refreshHelper = new LiveRouteScroller(recyclerView);
        routeScroller.listener = new LiveRefresher.RefreshListener() {
        };
        alarmMarker.listener = new AlarmMarkerManager.MarkerListener() {
        };
        redToast.setVisibility(View.GONE);
        cardKmToNextStation.setVisibility(View.GONE);
        // Collapsing the panel stops live updates and repositions the indicator and markers, since
        // the list may have changed while the panel was open.
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    TrainHelperUtils.stopLiveUpdates(LiveTrainOptimized.this);
                    updateVisibleItems();
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                System.out.println("" + slideOffset);
                // Maps the slide offset of 0 to 1 onto an arrow rotation of 0 to 180 degrees; half
                // open, 0.5, turns the arrow 90 degrees.
                float rotation = slideOffset * 180;
                try {
                    slideArrow.setRotation(rotation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sliding_layout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        progressBar.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
        // Layout changes and scrolling both move rows, so the indicator and alarm markers are
        // repositioned on each.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateVisibleItems();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVisibleItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateVisibleItems();
                try {
                    // The date label follows the first visible row. The index lookup throws on an
                    // empty list or when no adapter is set yet, so it is caught.
                    updateDateLabel(adapter.model.routes.get(layoutManager.findFirstVisibleItemPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Turning the switch on enters the last device mode, or GPS if none was used. Turning it
        // off returns to internet mode. Both guards skip the call when the mode already matches,
        // so the setChecked at the end of setLocationMode does not loop back here.
        insideAskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(!isUsingDeviceLocation()){
                        if(lastLocationMode!=null){
                            setLocationMode(lastLocationMode,false);
                        }else{
                            setLocationMode(LocationMode.GPS,false);
                        }
                    }
                }else{
                    if(locationMode!=LocationMode.INTERNET){
                        setLocationMode(LocationMode.INTERNET,false);
                    }
                }
            }
        });

        trainSpeed.setVisibility(View.GONE);

        alarmView.setVisibility(View.GONE);
        insideAskContainer.setVisibility(View.GONE);
        cancelInfoContainer.setVisibility(View.GONE);
        setScreenName("Live Train New");
        // Reads back the keys written by onSaveInstanceState before the load task below is
        // started.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mode")) {
                locationMode = (LocationMode) savedInstanceState.getSerializable("mode");
            }
            if (savedInstanceState.containsKey("lastLocationMode")) {
                lastLocationMode = (LocationMode) savedInstanceState.getSerializable("lastLocationMode");
            }
            if(savedInstanceState.containsKey("currentSetDate")){
                currentDate=(Date) savedInstanceState.getSerializable("currentSetDate");
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            AlarmModel alarmModel = (AlarmModel) bundle.getSerializable("alarmModelShow");
            // An alarm passed in the arguments is kept for the first redraw without the "alarm
            // set" toast. It is removed from the arguments so a recreated fragment does not apply
            // it again.
            if (alarmModel != null) {
                pendingAlarm = alarmModel;
                pendingAlarm.showAlarmToast= false;
                bundle.remove("alarmModelShow");
            }
            // The load starts only when arguments exist and no train is held yet.
            if (liveTrain == null) {
                LiveDataLoadTask liveDataLoadTask = new LiveDataLoadTask(this, bundle);
                liveDataLoadTask.execute2();
            }
        }
        // Runs on every view creation, so updates restart each time the view is rebuilt.
        ensureLocationPermission();
        return view;
    }

    @SuppressLint("MissingPermission")
    public void ensureLocationPermission(){
        // When requestPermissionsIfNeeded returns true, updates start at once; otherwise the
        // listener runs after the permission result. A missing location permission shows a
        // rationale dialog whose Allow button asks again, or the permission-denied dialog when no
        // rationale is due. On API 33 and above, the notification permission is checked the same
        // way before updates start.
        if(activity.requestPermissionsIfNeeded(new BaseActivity.PermissionResultListener() {
            @Override
            public void onPermissionResult() {
                try{
                    if(!TrainHelperUtils.checkLocationPermission(activity)){
                        if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            new AlertDialog.Builder(activity).setMessage(getString(R.string.for_better_accuracy_without_settings)).setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ensureLocationPermission();
                                }
                            }).setNegativeButton(android.R.string.cancel,null).create().show();
                        }else{
                            activity.showPermissionDeniedDialog(getString(R.string.for_better_accuracy));
                        }
                    }else{
                        if(Build.VERSION.SDK_INT>=33 && !activity.hasPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS})){
                            if(shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)){
                                new AlertDialog.Builder(activity).setMessage(getString(R.string.notification_permission_without_settings)).setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ensureLocationPermission();
                                    }
                                }).setNegativeButton(android.R.string.cancel,null).create().show();
                            }else{
                                activity.showPermissionDeniedDialog(getString(R.string.notification_permission));
                            }
                        }else{
                            startLocationUpdates();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },TrainHelperUtils.getLocationPermissions())){
            startLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
        // Every handler that can hold runnables for this fragment is emptied. hideAlarm then stops
        // any ringing alarm and the screen-on flag.
        refreshHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (refreshHelper != null) {
            refreshHelper.handler.removeCallbacksAndMessages(null);
        }
        if (routeScroller != null) {
            routeScroller.handler.removeCallbacksAndMessages(null);
        }
        hideAlarm();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((LocationClientImpl) activity.locationClient).removeLocationUpdates(locationCallback);
        currentLocation = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the current mode to restart updates or fetches, but only once a train is
        // loaded. manual is false, so a visible spinner blocks a duplicate fetch.
        if (liveTrain != null && !stopped) {
            setLocationMode(locationMode,false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreateView. lastLocationMode is written only when set, so
        // its key is absent until a device mode has been used.
        outState.putSerializable("mode", locationMode);
        if(lastLocationMode!=null){
            outState.putSerializable("lastLocationMode",lastLocationMode);
        }
        outState.putSerializable("currentSetDate",currentDate);
    }

    public final void updateDateLabel(LiveListModel.LiveRoute routeModel) {
        try {
            Date date = null;
            // Source rows use the scheduled departure and other rows the scheduled arrival, both
            // resolved against currentDate. A null date leaves the label unchanged.
            if (routeModel.isSource) {
                date = routeModel.getCurrentSchDep(currentDate);
            } else {
                date = routeModel.getCurrentSchArr(currentDate);
            }
            if (date != null) {
                // The label reads as the localized word for day, the route's Day number, then the
                // abbreviated month, day of month and weekday in the UK locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, EEE", Locale.UK);
                dateTextView.setText(getString(R.string.day) + " " + routeModel.Day + " - " + sdf.format(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateAlarmMarkers(int position) {
        try {
            // Only rows laid out on screen have a view. The row's rect is mapped into
            // alarmContainer coordinates, and each alarm's marker is placed at the row top plus
            // that alarm's dy offset, keyed by position and alarm Id.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                alarmContainer.offsetDescendantRectToMyCoords(view, rect);
                LiveListModel.LiveRoute route = adapter.model.routes.get(position);
                for (Map.Entry<Integer, AlarmModel> entry : route.alarmModelMap.entrySet()) {
                    AlarmModel alarmModel = entry.getValue();
                    alarmMarker.showMarker(rect.top + alarmModel.dy, position, alarmModel.Id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateVisibleItems() {
        try {
            // Nothing can be positioned before the first adapter exists.
            if(adapter==null){
                return;
            }
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // adapter.curPosition is the current row, with -1 meaning none. The indicator is moved
            // only while that row is between the first and last visible positions; otherwise it is
            // hidden.
            if (adapter.curPosition != -1 && adapter.curPosition>=firstCompletelyVisibleItemPosition && adapter.curPosition<=lastCompletelyVisibleItemPosition) {
                scrollToRoute(adapter.curPosition);
            } else {
                try {
                    routeScroller.view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // markerSlots maps adapter positions to their marker views. Rows in view get their
            // markers repositioned.
            int markerCount = alarmMarker.markerSlots.size();
            for (int i = 0; i < markerCount; i++) {
                int position = alarmMarker.markerSlots.keyAt(i);
                if (position >= firstCompletelyVisibleItemPosition && position <= lastCompletelyVisibleItemPosition) {
                    updateAlarmMarkers(position);
                } else {
                    // hide the markers of rows that are scrolled out of view
                    try {
                        SparseArray<View> views = alarmMarker.markerSlots.get(position).markerViews;
                        int viewCount = views.size();
                        for (int j = 0; j < viewCount; j++) {
                            views.get(views.keyAt(j)).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void scrollToRoute(int curPosition) {
        try {
            // Moves the indicator to the current row's top, in listContainer coordinates, plus
            // that route's dy offset. Nothing moves when the row is not laid out.
            View view = layoutManager.findViewByPosition(curPosition);
            if (view != null) {
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                listContainer.offsetDescendantRectToMyCoords(view, rect);
                routeScroller.scrollTo(0, rect.top + adapter.model.routes.get(curPosition).dy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final StationAlarmHelper loadAlarmHelper() {
        // Results are cached per date key, nulls included, so a date without alarms is not queried
        // again.
        String key = TrainHelperUtils.formatDate(currentDate, 6);
        if (alarmHelpers.containsKey(key)) {
            return alarmHelpers.get(key);
        }
        // Alarms are stored under the start date truncated by clearTime as epoch millis, so the
        // query uses the same truncation.
        Calendar today = Calendar.getInstance();
        today.setTime(currentDate);
        TrainHelperUtils.clearTime(today);
        Cursor cursor = null;
        try {
            cursor = Cache.openDatabase().rawQuery("SELECT * FROM NewStationAlarm WHERE TrainNumber=? AND StartDate=?", new String[]{liveTrain.TrainNumber, String.valueOf(today.getTimeInMillis())});
            // Rows are copied into AlarmModel objects in query order. getColumnIndexOrThrow makes
            // a missing column fail the whole read, which then falls through to caching null.
            if (cursor.moveToFirst()) {
                StationAlarmHelper stationAlarmHelper = new StationAlarmHelper();
                stationAlarmHelper.newStationAlarms = new ArrayList<AlarmModel>();
                while (!cursor.isAfterLast()) {
                    AlarmModel newStationAlarm = new AlarmModel();
                    newStationAlarm.Id = (int) cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                    newStationAlarm.TrainNumber = cursor.getString(cursor.getColumnIndexOrThrow("TrainNumber"));
                    newStationAlarm.TrainName = cursor.getString(cursor.getColumnIndexOrThrow("TrainName"));
                    newStationAlarm.StartDate = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("StartDate")));
                    newStationAlarm.BeforeMinute = cursor.getInt(cursor.getColumnIndexOrThrow("BeforeMinute"));
                    newStationAlarm.StationCode = cursor.getString(cursor.getColumnIndexOrThrow("StationCode"));
                    newStationAlarm.StationName = cursor.getString(cursor.getColumnIndexOrThrow("StationName"));
                    newStationAlarm.AlarmFirstStation = cursor.getString(cursor.getColumnIndexOrThrow("AlarmFirstStation"));
                    newStationAlarm.AlarmLastStation = cursor.getString(cursor.getColumnIndexOrThrow("AlarmLastStation"));
                    newStationAlarm.AlarmLatitude = cursor.getDouble(cursor.getColumnIndexOrThrow("AlarmLatitude"));
                    newStationAlarm.AlarmLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow("AlarmLongitude"));
                    stationAlarmHelper.newStationAlarms.add(newStationAlarm);
                    cursor.moveToNext();
                }

                alarmHelpers.put(key, stationAlarmHelper);
                return stationAlarmHelper;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on success, on an empty result and on an error alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched or the read failed; null is cached so the date is not
        // queried again.
        alarmHelpers.put(key, null);
        return null;
    }

    /**
     * The literal ids only register this handler; the branches below tell the views apart through
     * R.id names, and any other id does nothing.
     */
    @OnClick({2131296531, 2131296968, 2131297034, 2131297016, 2131296745, 2131296739, 2131296740, 2131296347,
            2131296349, 2131296441})
    public void onViewsClicked(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            BaseActivity.popBackOrFinish(activity);
        } else if (id == R.id.dateChange) {
            try {
                // The date chooser reports the picked date through TrainDateListener; a failure
                // while building it is only printed.
                new LiveDateChooser(activity, liveTrain, new TrainDateListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.share) {
            TrainHelperUtils.takeScreenshot(activity);
        } else if (id == R.id.alarmDismiss) {
            hideAlarm();
        } else if (id == R.id.cancelInfoCross) {
            cancelInfoContainer.setVisibility(View.GONE);
        } else if (id == R.id.refreshStatus) {
            // In a device mode, refresh only re-renders the existing adapter and scrolls to the
            // current station. In internet mode it starts a fetch round, which is skipped while
            // the spinner shows because manual is false.
            if(isUsingDeviceLocation()){
                if(adapter!=null){
                    TrainHelperUtils.stopLiveUpdates(this);
                    adapter.notifyDataSetChanged();
                    adapter.refresh();
                    refreshHelper.scrollToCurrent(true, adapter);
                }
            }else{
                fetchLiveStatus(false,false, null, null);
            }
        } else if (id == R.id.seatMap) {
            if (liveTrain != null) {
                // The train lookup runs in doInBackground and its result is used in onPostExecute.
                // The coach screen opens only when the train has coaches, with the PNR model
                // attached when the arguments hold a pnrNumber that resolves to one.
                ProgressLoadTask<Void> progressLoadTask = new ProgressLoadTask<Void>(activity, new AsyncTaskBase<Void>() {

                    Train train;

                    @Override
                    public Void doInBackground() {
                        train = TrainDatabaseHelper.getInstance().getTrain(liveTrain.TrainNumber, null, null, false);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void data) {
                        try {
                            if (train != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("train", train);
                                Bundle args = getArguments();
                                if (args != null) {
                                    String pnrNumber = args.getString("pnrNumber");
                                    if (!TextUtils.isEmpty(pnrNumber)) {
                                        PnrModel pnrModel = PnrHistory.getPnrModelFromNumber(pnrNumber);
                                        if (pnrModel != null) {
                                            bundle.putSerializable("pnrModel", pnrModel);
                                        }
                                    }
                                }
                                List<TrainRoute.Coach> coaches = train.coaches;
                                if (coaches != null && coaches.size() > 0) {
                                    activity.app.showAdIfReady(activity);
                                    BaseActivity.replaceFragment(activity, CoachDetail.newInstance(bundle), true);
                                } else {
                                    showError(getString(R.string.rake_not_available));
                                }
                            } else {
                                showError(getString(R.string.route_not_available));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A newer seat-map request cancels the previous callback, so only the last result
                // navigates.
                if (pendingCallback != null) pendingCallback.cancelled = true;
                pendingCallback = progressLoadTask;
                progressLoadTask.execute2();
            }
        } else if (id == R.id.alarm) {
            openAlarmScreen();
        } else if (id == R.id.insideYes) {
            insideAskSwitch.setChecked(true);
        } else if (id == R.id.insideNo) {
            insideAskSwitch.setChecked(false);
        } else if (id == R.id.internet_mode) {
            // The chosen mode is applied as manual, so its fetch runs even while the spinner
            // shows.
            new ModeSelector(this, new ModeSelector.ModeChosenListener() {
                        @Override
                        public void onModeChosen(LocationMode mode,boolean gpsEnabled) {
                            setLocationMode(mode,true);
                        }
                    });
        }
    }

    @SuppressLint("MissingPermission")
    public void ensureLocationPermissionAndSettings(){
        // Same permission flow as ensureLocationPermission, but for an explicit switch to a device
        // mode. Any missing permission shows a red message and reverts to internet mode before the
        // dialog appears, and a full grant goes to fetchDeviceLocation instead of plain updates.
        if(activity.requestPermissionsIfNeeded(new BaseActivity.PermissionResultListener() {
            @Override
            public void onPermissionResult() {
                try{
                    if(!TrainHelperUtils.checkLocationPermission(activity)){
                        showToast(getString(R.string.sorry_need_location_permission),1);
                        setLocationMode(LocationMode.INTERNET,false);
                        String message = getString(R.string.sorry_need_location_permission);
                        if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            new AlertDialog.Builder(activity).setMessage(message+" "+getString(R.string.please_allow)).setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ensureLocationPermissionAndSettings();
                                }
                            }).setNegativeButton(android.R.string.cancel,null).create().show();
                        }else{
                            activity.showPermissionDeniedDialog(message+" "+getString(R.string.please_allow_from_settings));
                        }
                    }else{
                        if(Build.VERSION.SDK_INT>=33 && !activity.hasPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS})){
                            showToast(getString(R.string.sorry_need_notification_permission),1);
                            setLocationMode(LocationMode.INTERNET,false);
                            String message = getString(R.string.sorry_need_notification_permission);
                            if(shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)){
                                new AlertDialog.Builder(activity).setMessage(message+" "+getString(R.string.please_allow)).setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ensureLocationPermissionAndSettings();
                                    }
                                }).setNegativeButton(android.R.string.cancel,null).create().show();
                            }else{
                                activity.showPermissionDeniedDialog(message+" "+getString(R.string.please_allow_from_settings));
                            }
                        }else{
                            fetchDeviceLocation();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },TrainHelperUtils.getLocationPermissions())){
            fetchDeviceLocation();
        }
    }

    @SuppressLint("MissingPermission")
    public final void fetchDeviceLocation() {
        // When the train does not run on the chosen date, only a past start date stays in the
        // device mode. A start date of today or later returns to internet mode. Both dates are
        // truncated by clearTime before they are compared.
        if(!getTracker().isRunningToday()){
            showToast(liveTrain.TrainName+" "+getString(R.string.does_not_run_on_given_date),1);
            Calendar startDate= Calendar.getInstance();
            startDate.setTime(currentDate);
            TrainHelperUtils.clearTime(startDate);
            Calendar today= Calendar.getInstance();
            TrainHelperUtils.clearTime(today);
            if(startDate.getTimeInMillis()>=today.getTimeInMillis()){
                setLocationMode(LocationMode.INTERNET,false);
                return;
            }
        }
        createLocationRequest();
        ArrayList<LocationRequest> arrayList = new ArrayList<>();
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        // Settings are checked against the freshly built request before any location is asked for.
        LocationSettingsRequest build = new LocationSettingsRequest(arrayList, false, false);
        Task<LocationSettingsResponse> task = new SettingsClient(activity).checkLocationSettings(build);


        task.addOnSuccessListener(activity, new TaskSuccessListener() {
            @Override
            public void onSuccess(Object object) {
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) object;
                // The result can arrive after the fragment is detached, so views are touched only
                // while it is added.
                if (!isAdded()) {
                    return;
                }
                settingsRetryCount = 0;
                // With no fix yet, the "getting location" strip and its spinner show; with a fix,
                // it is used straight away. In both cases a last-known lookup and continuous
                // updates follow.
                if (currentLocation == null) {
                    acquiringLocation.setText(getString(R.string.getting_location));
                    acquiringLocationContainer.setVisibility(View.VISIBLE);
                    aLProgress.setVisibility(View.VISIBLE);
                } else {
                    onLocationUpdated(LiveTrainOptimized.this);
                }
                ((LocationClientImpl) activity.locationClient).getLastLocation().addOnSuccessListener(activity,new LiveLocationCallback(LiveTrainOptimized.this));
                requestLocationUpdates();
            }
        });

        task.addOnFailureListener(activity, new TaskFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The first resolvable failure opens the system dialog with request code
                        // 102. Its result handler reruns the whole flow on success, or falls back
                        // to internet mode with a message on refusal. The second failure shows the
                        // location-error strip and an error dialog, and later failures show only
                        // the strip.
                        settingsRetryCount ++;
                        if (settingsRetryCount < 2) {
                            resolvable.startResolutionForResult(activity, 102);
                            activity.activityResultCallback = new BaseActivity.ActivityResultListener() {
                                @Override
                                public void onSuccess2() {
                                    ensureLocationPermissionAndSettings();
                                }

                                @Override
                                public void onFailure() {
                                    showToast(getString(R.string.sorry_need_location_permission),1);
                                    setLocationMode(LocationMode.INTERNET,false);
                                }
                            };
                        } else {
                            acquiringLocation.setText(getString(R.string.location_error));
                            acquiringLocationContainer.setVisibility(View.VISIBLE);
                            aLProgress.setVisibility(View.GONE);
                            if (settingsRetryCount == 2) {
                                showError(getString(R.string.issue_device_setting));
                            }
                        }
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    public final void checkInsideAsk(Location location) {
        try {
            // In internet mode, device fixes are used to ask whether the user is on the train. The
            // prompt shows when the tracker's nearest matched station is within its time window,
            // and hides when the train does not run on the date, no stop matches, or the first
            // departure has not yet happened.
            if (!isVisible()) {
                return;
            }
            if (location == null) {
                return;
            }
            if(locationMode!=LocationMode.INTERNET){
                return;
            }
            if (liveTrain == null) {
                return;
            }
            TrainTracker tracker=getTracker();
            if(!tracker.isRunningToday()){
                insideAskContainer.setVisibility(View.GONE);
                return;
            }

            Pair<List<RouteGeoCell>, RouteGeoCell> result = tracker.matchStops(location);
            if(tracker.isEmpty(result) || tracker.isBeforeFirstDeparture()){
                insideAskContainer.setVisibility(View.GONE);
                return;
            }
            // An unresolved nearest station leaves the prompt as it was.
            RouteGeoCell nearestStation = tracker.resolveCurrentStop(result, location, false);
            if (nearestStation == null) {
                return;
            }
            boolean insideStation = tracker.isWithinTimeWindow(nearestStation);
            insideAskContainer.setVisibility(insideStation ? View.VISIBLE : View.GONE);

            try {
                if (isNetworkAvailable()) {
                    // Apart from the prompt, a position near the schedule is uploaded through
                    // LiveSaveTask once the gap since lastCheckTime, converted by
                    // TimeUnit.toSeconds, exceeds 10. lastCheckTime is stamped here before the
                    // upload runs, so the next fix does not queue another one.
                    long minutes = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - lastCheckTime);
                    if (minutes > 10) {
                        if (tracker.isNearSchedule(nearestStation, location)) {
                            lastCheckTime = Calendar.getInstance().getTimeInMillis();
                            LiveListModel mainModel = tracker.buildLiveModel(result, location, null);
                            LiveSaveTask liveSaveTask = new LiveSaveTask(mainModel, tracker.journeyDate);
                            liveSaveTask.execute2();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks the location settings, then starts location updates
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        createLocationRequest();
        ArrayList<LocationRequest> arrayList = new ArrayList<>();
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        LocationSettingsRequest build = new LocationSettingsRequest(arrayList, false, false);
        Task<LocationSettingsResponse> task = new SettingsClient(activity).checkLocationSettings(build);


        task.addOnSuccessListener(activity, new TaskSuccessListener() {
            @Override
            public void onSuccess(Object object) {
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) object;
                if (!isAdded()) {
                    return;
                }
                // Success resets the retry count, starts continuous updates, and asks once for a
                // last-known fix so the screen need not wait for the first update.
                locationRetryCount = 0;
                requestLocationUpdates();
                fetchLocationOnce(LiveTrainOptimized.this);
            }
        });

        task.addOnFailureListener(activity, new TaskFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Only the first resolvable failure shows the dialog, and later ones are
                        // silent. Accepting the dialog reruns ensureLocationPermission, while
                        // declining does nothing. Failures that are not resolvable are ignored.
                        locationRetryCount += 1;
                        if (locationRetryCount < 2) {
                            resolvable.startResolutionForResult(activity, 102);
                            activity.activityResultCallback = new BaseActivity.ActivityResultListener() {
                                @Override
                                public void onSuccess2() {
                                    ensureLocationPermission();
                                }

                                @Override
                                public void onFailure() {
                                }
                            };
                        }
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Asks for the last-known fix only when none is held and permissions are granted.
     * LiveLocationCallback receives the result.
     */
    public static void fetchLocationOnce(LiveTrainOptimized fragment) {
        try {
            if (fragment.currentLocation == null && TrainHelperUtils.hasLocationPermissions(fragment.activity)) {
                Task<Location> task = ((LocationClientImpl) fragment.activity.locationClient).getLastLocation();

                task.addOnSuccessListener(fragment.activity, new LiveLocationCallback(fragment));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the process-wide TrainTracker after setting its journeyDate to currentDate. The
     * train is reloaded only on this fragment's first call or when the tracker holds none, and
     * then only if the numbers differ. A reload drops pendingModel, since that model was built for
     * another train. synchronized stops two callers on this fragment from both loading.
     */
    public final synchronized TrainTracker getTracker() {
        TrainTracker tracker=TrainTracker.instance;
        tracker.journeyDate=currentDate;
        if (!initialized || tracker.train == null) {
            initialized = true;
            if (tracker.train == null || !tracker.train.TrainNumber.equals(liveTrain.TrainNumber)) {
                tracker.loadTrain(liveTrain);
                pendingModel = null;
            }
        }
        return tracker;
    }

    /**
     * Entry point for every new fix. In device modes the tracker matches the fix against the route
     * stops, and an empty match or a time before first departure falls back to internet mode with
     * a message. Otherwise a model built on the previous pendingModel is shown through
     * updateScreen(2), and tracking starts with the fix. In internet mode the fix only feeds
     * checkInsideAsk.
     */
    public static void onLocationUpdated(LiveTrainOptimized fragment) {
        try {
            fragment.acquiringLocationContainer.setVisibility(View.GONE);
            if(fragment.isUsingDeviceLocation()){
                TrainTracker tracker = fragment.getTracker();
                Location location = fragment.currentLocation;
                if (location != null) {
                    Pair<List<RouteGeoCell>, RouteGeoCell> result = tracker.matchStops(location);
                    if (tracker.isEmpty(result) || tracker.isBeforeFirstDeparture()) {
                        fragment.showToast(fragment.getString(R.string.sorry_need_internet), 1);
                        fragment.setLocationMode(LocationMode.INTERNET,false);
                    } else {
                        // A pendingModel for another train number must not seed the new build.
                        if (fragment.pendingModel != null && !fragment.pendingModel.TrainNumber.equals(fragment.liveTrain.TrainNumber)) {
                            fragment.pendingModel = null;
                        }
                        LiveListModel liveListModel = tracker.buildLiveModel(result, fragment.currentLocation, fragment.pendingModel);
                        if (liveListModel != null) {
                            fragment.pendingModel = liveListModel;
                            fragment.updateScreen(2, null);
                        }
                        // Tracking is started even when the build returned null, so the tracker
                        // still receives the fix.
                        tracker.startTracking(fragment.activity, fragment.currentLocation);
                    }
                }
                fragment.updateTrainSpeed();
            }else{
                fragment.checkInsideAsk(fragment.currentLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speed shows only in GPS mode; the other modes blank and hide it. getSpeed is in metres per
     * second, so 12.5 m/s becomes 12.5 * 3600 / 1000 = 45.0 km/h. Without a speed, the placeholder
     * is set only while the text is empty, so the last reading stays on screen.
     */
    public final void updateTrainSpeed() {
        if (locationMode==LocationMode.GPS) {
            if (currentLocation != null) {
                trainSpeed.setVisibility(View.VISIBLE);
                String speed = trainSpeed.getText().toString();
                if (currentLocation.hasSpeed()) {
                    float kmh = (currentLocation.getSpeed() * 3600) / 1000;
                    trainSpeed.setText(String.format("%s km/h", String.format(Locale.UK, "%.1f", kmh)));
                } else if (TextUtils.isEmpty(speed)) {
                    trainSpeed.setText(getString(R.string.train_speed));
                }
            }
        } else {
            trainSpeed.setText("");
            trainSpeed.setVisibility(View.GONE);
        }
    }

    public final void hideAlarm() {
        try {
            // Undoes showAlarm: releases the screen-on flag, stops the ringtone and hides the
            // alarm view.
            activity.keepScreenOn(false);
            activity.stopRingtone();
            alarmView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // screen: 1 = timetable only, 2 = position from the device location, 3 = live status from the server
    public final void updateScreen(int screen, LiveListModel model) {
        if (!isVisible()) {
            return;
        }
        // The header word comes from comparing the two-digit day-of-month text of now, of
        // yesterday and of tomorrow with that of currentDate. The calendar moves by -1 and then +2
        // days to reach tomorrow, and any other date is formatted with pattern 1.
        TextView todayBtn = this.dateText;
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.UK);
        Calendar calendar = Calendar.getInstance();
        String format = sdf.format(calendar.getTime());
        String todaysDate = sdf.format(currentDate.getTime());
        String text = "";
        if (format.equals(todaysDate)) {
            text = getString(R.string.today);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            format = sdf.format(calendar.getTime());
            if (format.equals(todaysDate)) {
                text = getString(R.string.yesterday);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
                format = sdf.format(calendar.getTime());
                if (format.equals(todaysDate)) {
                    text = getString(R.string.tomorrow);
                } else {
                    text = TrainHelperUtils.formatDate(currentDate, 1);
                }
            }
        }
        todayBtn.setText(text);
        // The mode label and icon are refreshed on every redraw, so they match locationMode.
        updateLocationModeView();
        // The cancel banner is reset on each redraw; only case 3 can show it again.
        cancelInfo.setText("");
        cancelInfoContainer.setVisibility(View.GONE);
        switch (screen) {
            case 1:
                // Case 1 always builds a fresh adapter from the timetable and jumps to a pending
                // alarm when there is one, consuming it.
                StationAlarmHelper alarmHelper3 = loadAlarmHelper();
                recyclerView.setAdapter(adapter = new LiveOptimizeAdapter(liveTrain, this, alarmHelper3));
                adapter.refresh();
                try {
                    LiveListModel.LiveRoute routeModel = adapter.model.routes.get(0);
                    updateDateLabel(routeModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlarmModel alarmModel = pendingAlarm;
                if (alarmModel != null) {
                    refreshHelper.scrollToAlarm(adapter, alarmHelper3, alarmModel);
                    // The "alarm set" toast shows only for alarms that asked for it; alarms passed
                    // in through the arguments have it turned off.
                    if (pendingAlarm.showAlarmToast) showToast(getString(R.string.alarm_set), 2);
                    pendingAlarm = null;
                    needsRebind = false;
                }
                break;
            case 2:
                // Case 2 builds the adapter once. Later fixes only swap its model and alarms,
                // either on a forced rebind or while the list is idle, so a user's scroll is not
                // disturbed.
                if (pendingModel != null) {
                    StationAlarmHelper alarmHelper2 = loadAlarmHelper();
                    if (adapter == null) {
                        recyclerView.setAdapter(adapter = new LiveOptimizeAdapter(pendingModel, this, alarmHelper2));
                        adapter.refresh();
                        try {
                            LiveListModel.LiveRoute routeModel = adapter.model.routes.get(0);
                            updateDateLabel(routeModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (needsRebind) {
                        adapter.model = pendingModel;
                        adapter.alarmHelper = alarmHelper2;
                        adapter.notifyDataSetChanged();
                        adapter.refresh();
                    } else if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.model = pendingModel;
                        adapter.alarmHelper = alarmHelper2;
                        adapter.notifyDataSetChanged();
                        adapter.refresh();
                    }
                    // After a forced rebind the list scrolls once, to the pending alarm or else to
                    // the current station.
                    if (needsRebind) {
                        needsRebind = false;
                        if (pendingAlarm != null) {
                            refreshHelper.scrollToAlarm(adapter, alarmHelper2, pendingAlarm);
                            if (pendingAlarm.showAlarmToast)
                                showToast(getString(R.string.alarm_set), 2);
                            pendingAlarm = null;
                        } else {
                            refreshHelper.scrollToCurrent(true, adapter);
                        }
                    }
                    // A pending alarm is consumed by any case-2 redraw with a model, even one that
                    // did not scroll to it.
                    pendingAlarm = null;
                }
                break;
            case 3:
                // Case 3 stops device live updates and builds a new adapter from the server model.
                // It shows any cancellation message, scrolls to the pending alarm or the current
                // station, and on the first such screen schedules the bottom panel to open after
                // one second.
                if (model != null) {
                    StationAlarmHelper alarmHelper = loadAlarmHelper();
                    TrainHelperUtils.stopLiveUpdates(this);
                    recyclerView.setAdapter(adapter = new LiveOptimizeAdapter(model, this, alarmHelper));
                    adapter.refresh();
                    try {
                        LiveListModel.LiveRoute routeModel = adapter.model.routes.get(0);
                        updateDateLabel(routeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(model.cancelMessage)) {
                        cancelInfoContainer.setVisibility(View.VISIBLE);
                        cancelInfo.setText(model.cancelMessage);
                    }
                    if (pendingAlarm != null) {
                        refreshHelper.scrollToAlarm(adapter, alarmHelper, pendingAlarm);
                        if (pendingAlarm.showAlarmToast)
                            showToast(getString(R.string.alarm_set), 2);
                        pendingAlarm = null;
                    } else {
                        refreshHelper.scrollToCurrent(true, adapter);
                    }
                    pendingAlarm = null;
                    // livePrefs.showedPanelLayout decides whether ExpandPanelRunnable is posted.
                    LivePrefs livePrefs = LivePrefs.getMe(activity);
                    if (!livePrefs.showedPanelLayout) {
                        handler.postDelayed(new ExpandPanelRunnable(this, livePrefs), 1000L);
                    }
                }
                break;
        }
        // The summary card is reset to placeholders and then rebuilt from the adapter's model. A
        // failure, such as no adapter yet or an empty route, leaves the placeholders in place.
        try {
            LiveListModel.LiveRoute sourceRoute = adapter.model.routes.get(0);
            LiveListModel.LiveRoute destinationRoute = adapter.model.routes.get(adapter.model.routes.size() - 1);
            trainName.setText(liveTrain.TrainNumber + " - " + liveTrain.TrainName + " (" + sourceRoute.StationCode + "-" + destinationRoute.StationCode + ")");
            updatedText.setText("");

            nextStation.setText("-");
            carProgressBar.setProgress(0);
            nextStationData.setText("-");
            kmLeft.setText("-");
            delayedText.setText("");
            delayedText.setVisibility(View.GONE);
            toReachStation.setText("-");
            toReachStationData.setText("-");
            cardKmToNextStation.setVisibility(View.GONE);
            cardSource.setText(!TextUtils.isEmpty(sourceRoute.StationName) ? sourceRoute.StationName : sourceRoute.StationCode);
            cardDest.setText(!TextUtils.isEmpty(destinationRoute.StationName) ? destinationRoute.StationName : destinationRoute.StationCode);

            // Distance figures are whole kilometres parsed from the routes' Distance strings. The
            // card is filled only when the model has a current station.
            if (adapter.model.curStn != null) {
                int totalDist = Integer.parseInt(destinationRoute.Distance);
                LiveListModel.LiveRoute nextStop = adapter.model.getNextStop();
                String kmCoveredText = null;
                int crossedDist = 0;
                LiveListModel.LiveRoute upcomingStation = adapter.model.getUpcomingStation();
                int skippedDistance = 0;
                // skippedDistance ends as the kilometres left to the destination. With a total of
                // 500 and a next stop at 300, it starts at 200. A current position 20 km before
                // that stop adds 20, giving 220 km left and a progress of (500 - 220) * 100 / 500
                // = 56.
                if (nextStop != null) {
                    skippedDistance = totalDist - Integer.parseInt(nextStop.Distance);
                    // A stored position (either coordinate 0 counts as none) plus next-stop
                    // coordinates gives the straight-line distance. Otherwise the gap between the
                    // next stop's and the current station's Distance values is used, with the
                    // source counting as 0, and a parse failure counts as 0.
                    if (adapter.model.currLatitude != 0 && adapter.model.currLongitude != 0 && !TextUtils.isEmpty(nextStop.Latitude) && !TextUtils.isEmpty(nextStop.Longitude)) {
                        float[] results = new float[1];
                        Location.distanceBetween(adapter.model.currLatitude, adapter.model.currLongitude, Double.parseDouble(nextStop.Latitude), Double.parseDouble(nextStop.Longitude), results);
                        crossedDist = (int) (results[0] / 1000);
                    } else {
                        try {
                            String distanceLeft = adapter.model.curStn.isSource ? "0" : adapter.model.curStn.Distance;
                            crossedDist = Integer.parseInt(nextStop.Distance) - Integer.parseInt(distanceLeft);
                        } catch (Exception e) {
                            e.printStackTrace();
                            crossedDist = 0;
                        }
                    }
                    skippedDistance = skippedDistance + crossedDist;
                    // After departure, the card names the distance to the upcoming station, or
                    // says "near" it within 1 km. Without coordinates it says the current station
                    // was crossed, or that the train started from it when it is the source. Before
                    // departure it says the train is at the current station.
                    if (adapter.model.curStn.dep) {
                        if (upcomingStation != null) {
                            if (adapter.model.currLatitude != 0 && adapter.model.currLongitude != 0 && (!TextUtils.isEmpty(upcomingStation.Latitude) && !TextUtils.isEmpty(upcomingStation.Longitude))) {
                                float[] results = new float[1];
                                Location.distanceBetween(adapter.model.currLatitude, adapter.model.currLongitude, Double.parseDouble(upcomingStation.Latitude), Double.parseDouble(upcomingStation.Longitude), results);
                                int nextDist = (int) (results[0] / 1000);
                                if (nextDist > 1) {
                                    kmCoveredText = nextDist + " " + getString(R.string.km) + " " + getString(R.string.to_small) + " " + upcomingStation.StationName;
                                } else {
                                    kmCoveredText = getString(R.string.near) + " " + upcomingStation.StationName;
                                }
                            } else {
                                kmCoveredText = getString(R.string.crossed);
                                kmCoveredText = (adapter.model.curStn.isSource ? getString(R.string.started_from) : kmCoveredText) + " " + adapter.model.curStn.StationName;
                            }
                        }
                    } else {
                        kmCoveredText = getString(R.string.At) + " " + adapter.model.curStn.StationName;
                    }
                    // crossedDist, the distance still to run to the next stop, is shown with that
                    // stop's expected arrival.
                    nextStationData.setText(crossedDist + getString(R.string.km) + " - " + nextStop.ExpArrival);
                    nextStation.setText(nextStop.StationName);

                } else {
                    // With no next stop, the train is at its last known station. The card says it
                    // reached the destination only when that station is the destination.
                    kmCoveredText = null;
                    nextStation.setText(adapter.model.curStn.StationName);
                    nextStationData.setText("0" + getString(R.string.km) + " - " + adapter.model.curStn.ExpArrival);
                    if (adapter.model.curStn.isDestination) {
                        kmCoveredText = getString(R.string.reached_destination) + " " + adapter.model.curStn.StationName;
                    }
                }
                if (!TextUtils.isEmpty(kmCoveredText)) {
                    cardKmToNextStation.setVisibility(View.VISIBLE);
                    cardKmToNextStation.setText(kmCoveredText);
                }
                // A zero total distance throws here, and the outer catch keeps whatever was set
                // before.
                int percentage = (totalDist - skippedDistance) * 100 / totalDist;
                carProgressBar.setProgress(percentage);

                kmLeft.setText(skippedDistance + " " + getString(R.string.km) + " " + getString(R.string.left));
                toReachStation.setText(destinationRoute.StationName);
                toReachStationData.setText(destinationRoute.Distance + getString(R.string.km) + " - " + destinationRoute.ExpArrival);

                // A delay at the current station takes precedence. In device modes, a delay
                // predicted for the next stop is shown instead when the current station is on
                // time.
                if (adapter.model.curStn.delayInMinutes > 0) {
                    delayedText.setVisibility(View.VISIBLE);
                    String delayStatement = adapter.model.curStn.getDelayedBy();
                    if (delayStatement != null) {
                        // The delay text is coloured red through an HTML font tag that fromHtml
                        // renders.
                        delayedText.setText(TrainHelperUtils.fromHtml("<font color='#D21608'>" + delayStatement + " " + getString(R.string.at) + " " + adapter.model.curStn.StationName + "</font>"));
                    }
                } else if (isUsingDeviceLocation() && nextStop != null && nextStop.delayInMinutes > 0) {
                    delayedText.setVisibility(View.VISIBLE);
                    String delayStatement = nextStop.getDelayedBy();
                    if (delayStatement != null) {
                        delayedText.setText(TrainHelperUtils.fromHtml("<font color='#D21608'>" + delayStatement + "</font>"));
                    }
                }

                // updatedText stays blank when the model gives no last-updated string.
                String updateMessage = adapter.model.getLastUpdatedString();
                if (updateMessage != null) {
                    updatedText.setText(updateMessage);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key for modelsByDate. It uses the same formatDate pattern as loadAlarmHelper, so both caches
     * key a date by the same text.
     */
    public final String dateKey(Date date) {
        return TrainHelperUtils.formatDate(date, 6);
    }

    /**
     * Starts one round of three fetches: LiveTrainFetchTask, RouteFetchTask wrapped in a
     * RacingLoadTask through startTask, and NtesFetchTask. They share one ResultState, so the
     * first success suppresses later error dialogs. A new round terminates the previous state,
     * while a retry passes its existing state to stay in the same round. Without manual, a visible
     * spinner means a round is running and the call returns.
     */
    public final void fetchLiveStatus(boolean fromCache, boolean manual, AlarmModel pendingAlarm, ResultState pendingState) {
        if (!manual && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isNetworkAvailable()) {
            if (pendingState == null) {
                if (currentState != null) currentState.terminated = true;
                currentState = new ResultState();
                pendingState = currentState;
            }
            LiveTrainFetchTask liveTrainFetchTask = new LiveTrainFetchTask(pendingAlarm, pendingState);
            liveTrainFetchTask.execute2();
            RouteFetchTask task = new RouteFetchTask(fromCache, pendingAlarm, pendingState);
            RacingLoadTask<Pair<String, String>> gh = new RacingLoadTask<>(activity, task, true, true);

            // RouteFetchTask drives the spinner through its own showProgress and hideProgress
            // hooks inside the RacingLoadTask.
            startTask(gh, false);
            NtesFetchTask ntesFetchTask = new NtesFetchTask(pendingAlarm, pendingState);
            ntesFetchTask.execute2();
        } else {
            showToast(getString(R.string.sorry_need_internet), 1);
        }
    }

    /**
     * GPS and CELL_TOWER both count as device location.
     */
    public boolean isUsingDeviceLocation() {
        return locationMode!=LocationMode.INTERNET;
    }

    public final void updateLocationModeView(){
        if (locationMode==LocationMode.INTERNET) {
            internetText.setText(getString(R.string.internet));
            mode_icon.setImageDrawable(getResources().getDrawable(R.mipmap.internet_red));
        } else {

            internetText.setText(getString(R.string.device_location));
            mode_icon.setImageDrawable(getResources().getDrawable(R.mipmap.gps_signal));
        }
    }

    @SuppressLint("MissingPermission")
    public final void setLocationMode(LocationMode mode,boolean manual) {
        // Applies a mode, saves it for this train and start date, prunes old saved modes, then
        // starts the matching data path and syncs the switch.
        locationMode = mode;
        updateLocationModeView();
        try{
            Calendar startDate=Calendar.getInstance();
            startDate.setTime(currentDate);
            TrainHelperUtils.clearTime(startDate);
            // One LiveSetting row per train number and start date, with the date truncated by
            // clearTime.
            LiveSetting liveSetting = new Select().from(LiveSetting.class).where("TrainNumber=? and StartDate=?", liveTrain.TrainNumber, startDate.getTimeInMillis()).executeSingle();
            if (liveSetting == null) {
                liveSetting = new LiveSetting();
                liveSetting.TrainNumber = liveTrain.TrainNumber;
                liveSetting.StartDate=startDate.getTime();
            } else {
                // An existing row has its id cleared through setmId before it is saved.
                liveSetting.setmId(null);
            }
            switch (locationMode){
                case INTERNET:liveSetting.mode= "internet";
                break;
                case CELL_TOWER:liveSetting.mode= "cell_tower";
                break;
                case GPS:liveSetting.mode= "gps";
                break;
            }
            liveSetting.save();

            // Saved modes of this train are dropped once their start date is more than the
            // journey's day count before today; a last route Day of 2 drops starts from before two
            // days ago. Rows of any train older than five days are then dropped. Any failure here
            // is printed and the mode change still goes on.
            int totalDays=Integer.parseInt(liveTrain.routes.get(liveTrain.routes.size()-1).Day);
            Calendar today= Calendar.getInstance();
            TrainHelperUtils.clearTime(today);
            today.add(Calendar.DAY_OF_YEAR,-totalDays);
            new Delete().from(LiveSetting.class).where("TrainNumber=? and StartDate < ?", liveTrain.TrainNumber, today.getTimeInMillis()).execute();

            today= Calendar.getInstance();
            TrainHelperUtils.clearTime(today);
            today.add(Calendar.DAY_OF_YEAR,-5);
            new Delete().from(LiveSetting.class).where("StartDate < ?",today.getTimeInMillis()).execute();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mode == LocationMode.INTERNET) {
            // Internet mode keeps location updates going when a fix is already held, so
            // checkInsideAsk can still run.
            if(locationRequest!=null && currentLocation!=null) {
                requestLocationUpdates();
            }
            try {
                AlarmModel tempAlarm = pendingAlarm;
                int statusNumber = 1;
                String key=dateKey(currentDate);
                // A cached model for the date is shown at once, and a fetch still follows unless a
                // pending alarm was shown with it. Without a cached model, the timetable shows
                // while the fetch runs.
                if (modelsByDate.containsKey(key)) {
                    updateScreen(3, modelsByDate.get(key));
                    if (tempAlarm != null) {
                        statusNumber=0;
                    }
                } else {
                    updateScreen(1, null);
                }
                if (statusNumber==1) {
                    fetchLiveStatus(false,manual, tempAlarm, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            acquiringLocationContainer.setVisibility(View.GONE);
            trainSpeed.setVisibility(View.GONE);
            trainSpeed.setText("");
            // TrainTracker's serviceStarted flag is cleared when leaving device tracking.
            TrainTracker.instance.serviceStarted=false;
        } else {
            // updateScreen(1) consumes pendingAlarm, so it is saved and restored for the case-2
            // redraw that needsRebind forces after the first fix.
            AlarmModel tempAlarm = pendingAlarm;
            updateScreen(1, null);
            pendingAlarm = tempAlarm;
            TrainHelperUtils.stopLiveUpdates(this);
            needsRebind = true;
            ensureLocationPermissionAndSettings();
            // The inside-train prompt container is shown whenever a device mode is entered.
            insideAskContainer.setVisibility(View.VISIBLE);
            lastLocationMode = mode;
        }
        // The switch follows the mode. Its listener finds the mode already applied and does
        // nothing.
        insideAskSwitch.setChecked(isUsingDeviceLocation());
    }

    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates() {
        // Without location permissions no updates are requested and nothing is shown.
        if (TrainHelperUtils.hasLocationPermissions(activity)) {
            ((LocationClientImpl) activity.locationClient).requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    // kind 1 shows a red message, kind 2 a green one
    public final void showToast(String message, int i) {
        // Messages are dropped while toastShowing is set. A HideRedToastRunnable is posted 3500 ms
        // after showing, and an unknown kind keeps the previous colours.
        if(toastShowing){
            return;
        }
        toastShowing = true;
        TextView textView = (TextView) redToast.findViewById(R.id.textView);
        textView.setText(message);
        switch (i) {
            case 1:
                textView.setBackgroundColor(getResources().getColor(R.color.pnr_red));
                textView.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                textView.setBackgroundColor(getResources().getColor(R.color.pnr_green));
                textView.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        redToast.setVisibility(View.VISIBLE);
        handler.postDelayed(new HideRedToastRunnable(this), 3500);
    }

    // Builds the request used for the settings check and the location updates.
    public void createLocationRequest() {
        // A new request is built on each call: updates every 5 s, no faster than every 1 s, at
        // high accuracy.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }



    public static void hideProgressIfIdle(LiveTrainOptimized fragment){
        // Stop spinner only if nothing is still to spin
        try {
            // Called by each fetch when it finishes. The spinner stays while any of the round's
            // three fetches is still loading, or while the fragment is not visible.
            if (fragment.isVisible() && !fragment.loadingRoute && !fragment.loadingLive && !fragment.loadingNtes) {
                fragment.progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Tags which fetch produced a model, for pickBetterModel: LiveTrainFetchTask uses
     * USER_LOCATION, NtesFetchTask uses NTES and RouteFetchTask uses OTHER.
     */
    public enum ModelSource {
        USER_LOCATION,
        NTES,
        OTHER
    }

    /**
     * Saved in LiveSetting as "internet", "gps" or "cell_tower". Any value other than INTERNET
     * counts as device location.
     */
    public enum LocationMode {
        INTERNET,
        GPS,
        CELL_TOWER
    }

    /**
     * With a null bundle no arguments are set, so onCreateView starts no load.
     */
    public static LiveTrainOptimized newInstance(Bundle bundle) {
        LiveTrainOptimized fragment = new LiveTrainOptimized();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public static void cacheModel(LiveTrainOptimized fragment, Date date,LiveListModel model){
        // Replaces any model already cached under the same date key.
        fragment.modelsByDate.put(fragment.dateKey(date), model);
    }

    // Returns null when nothing is cached for the date, the incoming model when it should replace
    // the cached one, otherwise the cached model.
    public static LiveListModel pickBetterModel(LiveTrainOptimized fragment,LiveListModel incoming, Date date) {
        // No cached entry returns null, which callers treat as acceptance. An entry stored as null
        // is returned as null too.
        String key = fragment.dateKey(date);
        if (!fragment.modelsByDate.containsKey(key)) {
            return null;
        }
        LiveListModel existing = fragment.modelsByDate.get(key);

        // When either side lacks a positioned current station (null or stationPos -1), the
        // existing model is kept. Because && binds tighter than ||, an incoming model always
        // replaces one from its own source. Against another source, USER_LOCATION and OTHER need a
        // station at or past the existing one and a newer LastUpdated, while NTES needs a newer
        // LastUpdated or a station strictly past it. Against a USER_LOCATION model at position 5,
        // a newer NTES model at 4 wins, but a newer OTHER model at 4 does not.
        if (existing != null && existing.curStn != null && existing.curStn.stationPos != -1
                && incoming.curStn != null && incoming.curStn.stationPos != -1) {
            ModelSource existingSource = existing.compareSource;
            switch (incoming.compareSource) {

                case USER_LOCATION:
                    if (existingSource == ModelSource.USER_LOCATION
                            || (existingSource == ModelSource.NTES || existingSource == ModelSource.OTHER)
                            && incoming.curStn.stationPos >= existing.curStn.stationPos
                            && incoming.LastUpdated.getTime() > existing.LastUpdated.getTime()) {
                        return incoming;
                    }
                    break;

                case NTES:
                    if (existingSource == ModelSource.NTES
                            || (existingSource == ModelSource.USER_LOCATION || existingSource == ModelSource.OTHER)
                            && (incoming.LastUpdated.getTime() > existing.LastUpdated.getTime()
                            || incoming.curStn.stationPos > existing.curStn.stationPos)) {
                        return incoming;
                    }
                    break;

                case OTHER:
                    if (existingSource == ModelSource.OTHER
                            || (existingSource == ModelSource.NTES || existingSource == ModelSource.USER_LOCATION)
                            && incoming.curStn.stationPos >= existing.curStn.stationPos
                            && incoming.LastUpdated.getTime() > existing.LastUpdated.getTime()) {
                        return incoming;
                    }
                    break;
            }
        }

        return existing;
    }

    // Maps a stored mode name to its LocationMode, INTERNET for anything unknown
    public static LocationMode parseLocationMode(LiveTrainOptimized fragment, String mode) {
        // A null mode throws NullPointerException from the string switch.
        LocationMode locationMode = LocationMode.INTERNET;
        switch (mode) {
            case "cell_tower":
                locationMode = LocationMode.CELL_TOWER;
                break;
            case "gps":
                locationMode = LocationMode.GPS;
                break;
            default:
                break;
        }
        return locationMode;
    }

    public static void showAlarm(LiveTrainOptimized fragment,AlarmModel alarmModel) {
        // Keeps the screen on and shows the alarm view with the alarm's message, or its station
        // name when the message is empty. It stops any earlier ringtone so only one plays, raises
        // the alarm stream to its maximum, and plays the default alarm sound on that stream,
        // falling back to the default ringtone. hideAlarm undoes all of this.
        fragment.activity.keepScreenOn(true);
        fragment.alarmView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(alarmModel.message))
            fragment.alarmMessage.setText(alarmModel.message);
        else {
            fragment.alarmMessage.setText(alarmModel.StationName);
        }
        fragment.activity.stopRingtone();
        try {
            AudioManager audioManager = (AudioManager) fragment.activity.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            if (uri != null) {
                fragment.activity.ringtone = RingtoneManager.getRingtone(fragment.activity.activityInstance, uri);
                fragment.activity.ringtone.setStreamType(AudioManager.STREAM_ALARM);
                fragment.activity.ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(LiveTrainOptimized fragment){
        try {
            // Shows the spinner only while the fragment is visible; the matching hide is
            // hideProgressIfIdle.
            if (fragment.isVisible()) {
                try {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the train number and date to get-live-train-location and parses the reply into a
     * LiveTrainModel. An empty reply or any error gives null, and then nothing is shown.
     */
    public class LiveTrainFetchTask extends BackgroundTask<Void, Void, Void>{

        public Date fetchDate;
        public LiveTrainModel liveModel;
        public AlarmModel alarm;
        public ResultState state;

        public LiveTrainFetchTask(AlarmModel alarm, ResultState state){
            this.alarm = alarm;
            this.state = state;
        }

        @Override
        public void onPreExecute2() {
            // Marks this fetch as loading before its work, so hideProgressIfIdle keeps the spinner
            // up until it finishes.
            loadingLive = true;
            showProgress(LiveTrainOptimized.this);
        }

        @Override
        public Void doInBackground2(){
            // The date is cloned when the work starts, so a date change during the request does
            // not change the key the result is cached under.
            fetchDate = (Date) currentDate.clone();
            RailApiClient client = MyApplication.getClient();
            String trainNumber = liveTrain.TrainNumber;
            Date date = fetchDate;
            LiveTrainModel model;
            try {
                JSONObject body = new JSONObject();
                body.put("TrainNumber", trainNumber);
                // The date is sent with six fraction digits and a zone offset, formatted in the UK
                // locale.
                body.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).format(date));
                String response = client.postApi("get-live-train-location", body.toString());
                if (!TextUtils.isEmpty(response)) {
                    model = TrainHelperUtils.createGsonBuilder().create().fromJson(response, LiveTrainModel.class);
                } else {
                    model = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                model = null;
            }
            liveModel = model;
            return null;
        }

        @Override
        public void onPostExecute2(Void data) {
            try{
                // The loading flag is cleared before the visibility check, so the spinner can
                // still hide when the result is discarded.
                loadingLive = false;
                hideProgressIfIdle(LiveTrainOptimized.this);
                if (!isVisible()) return;
                if (liveModel == null) return;

                // A server message becomes an error dialog plus a timetable view. This happens
                // only in internet mode, and only if no fetch in the round has already succeeded
                // or shown a dialog and the round is not superseded.
                if (!TextUtils.isEmpty(liveModel.message)) {
                    if (locationMode==LocationMode.INTERNET && !state.dialogShown && !state.success && !state.terminated) {
                        state.dialogShown =  true;
                        showError(liveModel.message);
                        pendingAlarm = alarm;
                        updateScreen(1, null);
                    }
                    return;
                }

                LiveListModel model = TrainHelperUtils.buildLiveList(liveModel, liveTrain, fetchDate);
                if(model==null){
                    return;
                }
                state.success =  true;

                model.compareSource = ModelSource.USER_LOCATION;
                // A result that loses to the cached model is dropped. A result accepted because
                // nothing was cached, or because it won, is cached and, if its round is still
                // current in internet mode, shown.
                LiveListModel accepted = LiveTrainOptimized.pickBetterModel(LiveTrainOptimized.this,model, fetchDate);
                if (accepted != null && accepted != model) return;

                LiveTrainOptimized.cacheModel(LiveTrainOptimized.this,fetchDate, model);

                if (locationMode==LocationMode.INTERNET && !state.terminated) {
                    pendingAlarm = alarm;
                    updateScreen(3, model);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches from ntes-new-api-result with retries. A winning result is cached, shown, and handed
     * to ModelSaveTask on a new thread.
     */
    public class NtesFetchTask extends BackgroundTask<Void, Void, Void>{
        public Date fetchDate;
        public Pair<String, LiveTrainModel> ntesResult;
        public LiveTrainModel liveModel;
        public boolean ntesDone;
        public AlarmModel alarm;
        public ResultState state;

        public NtesFetchTask(AlarmModel alarm, ResultState state){
            new SyncSource() {
                @Override
                public void syncResource(LiveTrainModel model) {
                    try {
                        liveModel = model;
                        if (ntesDone) {
                            LiveListModel model1 = TrainHelperUtils.buildLiveList(model, liveTrain, fetchDate);
                            if (model1 != null) {
                                model1.compareSource = ModelSource.NTES;
                                Thread thread = new Thread(new ModelSaveTask(model1, fetchDate, true,true));
                                thread.start();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            this.alarm = alarm;
            this.state = state;
        }

        @Override
        public void onPreExecute2() {
            // Marks this fetch as loading so the spinner stays until it finishes.
            loadingNtes = true;
            showProgress(LiveTrainOptimized.this);
        }

        @Override
        public Void doInBackground2(){
            fetchDate = (Date) currentDate.clone();
            RailApiClient client = MyApplication.getClient();
            LiveListModel train = liveTrain;
            Date date = fetchDate;
            String errorMessage = client.notRespondingMessage;
            int attempt = 0;
            Pair<String, LiveTrainModel> result;
            // retry until a result arrives or the attempts run out
            while (true) {
                // After client.maxRetries attempts the task gives up with client.notRespondingMessage.
                // With maxRetries of 0 or less, no request is made at all.
                if (attempt >= client.maxRetries) {
                    result = new Pair<>(errorMessage, null);
                    break;
                }
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("TrainNumber", train.TrainNumber);
                    // journeyStn is the station code of the first route entry.
                    params.put("journeyStn", train.routes.get(0).StationCode);
                    params.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).format(date));
                    Pair<String, String> response = client.executePost(client.baseUrl + "ntes-new-api-result", client.buildParams(params), null, 1, 1);
                    // A response without an error part counts only when it parses to a model. Any
                    // other outcome waits retryDelay and tries again, and an error response first
                    // clears the client's session id and token. An exception skips the wait.
                    if (response != null && response.first == null) {
                        LiveTrainModel model = TrainHelperUtils.createGsonBuilder().create().fromJson(response.second, LiveTrainModel.class);
                        if (model != null) {
                            model.fromNtesApi = true;
                            result = new Pair<>(null, model);
                            break;
                        }
                    } else {
                        client.sessionId = null;
                        client.sessionToken = null;
                    }
                    try {
                        Thread.sleep(client.retryDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                attempt++;
            }
            // ntesResult holds either an error text with a null model, or a null error with the
            // parsed model.
            ntesResult = result;
            return null;
        }

        @Override
        public void onPostExecute2(Void data) {
            try{
                boolean savedByNtes = false;
                loadingNtes = false;
                hideProgressIfIdle(LiveTrainOptimized.this);
                if (isVisible()) {
                    // Results are handled only while the fragment is visible, and ntesDone is set
                    // on every path that reaches the end without an exception.
                    if (ntesResult.second != null) {
                        if (!TextUtils.isEmpty(ntesResult.second.message)) {
                            if (locationMode==LocationMode.INTERNET && !state.dialogShown && !state.success && !state.terminated) {
                                state.dialogShown =  true;
                                showError(ntesResult.second.message);
                                pendingAlarm = alarm;
                                updateScreen(1, null);
                            }
                        } else {
                            LiveListModel model = TrainHelperUtils.buildLiveList(ntesResult.second, liveTrain, fetchDate);
                            if (model != null) {
                                state.success = true;

                                model.compareSource = ModelSource.NTES;
                                LiveListModel accepted = pickBetterModel(LiveTrainOptimized.this,model, fetchDate);
                                // A null from pickBetterModel, meaning nothing is cached, also
                                // counts as the model being used.
                                boolean modelUsed = accepted == null || accepted == model;

                                if (modelUsed) {
                                    cacheModel(LiveTrainOptimized.this,fetchDate, model);
                                    if (locationMode==LocationMode.INTERNET && !state.terminated) {
                                        pendingAlarm = alarm;
                                        updateScreen(3, model);
                                    }
                                    // The model is saved with notifyFlag set only when it did not
                                    // come from the NTES API. savedByNtes records that case, so
                                    // the second save below runs only when this one did not
                                    // notify.
                                    savedByNtes = !ntesResult.second.fromNtesApi;
                                    Thread tt = new Thread(new ModelSaveTask(model, fetchDate, !ntesResult.second.fromNtesApi));
                                    tt.start();
                                }

                                // otherwise save the result delivered through the sync source
                                if (!savedByNtes && liveModel != null) {
                                    LiveListModel model1 = TrainHelperUtils.buildLiveList(liveModel, liveTrain, fetchDate);
                                    if (model1 != null) {
                                        model1.compareSource = ModelSource.NTES;
                                        Thread thread1 = new Thread(new ModelSaveTask(model1, fetchDate, true,true));
                                        thread1.start();
                                    }
                                }
                            }
                        }
                    }
                }

                ntesDone = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches live status through the client's fetchLiveStatus, run by a RacingLoadTask that calls
     * showProgress and hideProgress around it. data.first holds an error text and data.second the
     * JSON reply.
     */
    public class RouteFetchTask extends AsyncTaskBase<Pair<String, String>>{
        public Date fetchDate;
        public boolean fromCache;
        public AlarmModel alarm;
        public ResultState state;

        public RouteFetchTask(boolean fromCache, AlarmModel alarm, ResultState state){
            this.fromCache = fromCache;
            this.alarm = alarm;
            this.state = state;
        }

        @Override
        public void showProgress() {
            loadingRoute = true;
            LiveTrainOptimized.showProgress(LiveTrainOptimized.this);
        }

        @Override
        public Pair<String, String> doInBackground(){
            try {
                fetchDate = (Date) currentDate.clone();
                // Uses the first route station as the journey station, and the date as cloned at
                // the start of the work.
                return MyApplication.getClient().fetchLiveStatus(liveTrain.TrainNumber, liveTrain.routes.get(0).StationCode, fromCache, fetchDate);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void hideProgress() {
            loadingRoute = false;
            hideProgressIfIdle(LiveTrainOptimized.this);
        }

        @Override
        public void onPostExecute(final Pair<String, String> data) {
            try {
                if (!isVisible()) return;
                // A server error on a non-cached request is retried once with fromCache true under
                // the same state. The retry has fromCache set, so a second error goes to the
                // dialog branch instead of retrying again. When doInBackground failed, data is
                // null and the dereference throws into the catch below, so nothing is shown.
                if (!TextUtils.isEmpty(data.first)) {
                    // Error from server
                    if (locationMode==LocationMode.INTERNET && !(fromCache || state.terminated)) {
                        // retry once with the flag set
                        fetchLiveStatus(true, true, null, state);
                    } else if (locationMode==LocationMode.INTERNET && !state.dialogShown && !state.success && !state.terminated) {
                        state.dialogShown =  true;
                        showError(data.first);
                        pendingAlarm = alarm;
                        updateScreen(1, null);
                    }
                    return;
                } else {
                    LiveTrainModel model = new Gson().fromJson(data.second, LiveTrainModel.class);
                    // A reply carrying message text is handled like a server error, except that it
                    // is never retried.
                    if (!TextUtils.isEmpty(model.message)) {
                        if (locationMode==LocationMode.INTERNET && !state.dialogShown && !state.success && !state.terminated) {
                            state.dialogShown =  true;
                            showError(model.message);
                            pendingAlarm = alarm;
                            updateScreen(1, null);
                        }
                    } else {
                        LiveListModel liveListModel = TrainHelperUtils.buildLiveList(model, liveTrain, fetchDate);
                        if (liveListModel != null) {
                            state.success =  true;

                            liveListModel.compareSource=ModelSource.OTHER;
                            // Follows the same acceptance rule as LiveTrainFetchTask. An accepted
                            // model is also saved through ModelSaveTask on a new thread, with the
                            // defaults of notify true and force false.
                            LiveListModel accepted = LiveTrainOptimized.pickBetterModel(LiveTrainOptimized.this,liveListModel, fetchDate);
                            if (accepted != null && accepted != liveListModel) {
                                return;
                            }

                            LiveTrainOptimized.cacheModel(LiveTrainOptimized.this,fetchDate, liveListModel);

                            if (locationMode==LocationMode.INTERNET && !state.terminated) {
                                pendingAlarm = alarm;
                                updateScreen(3, liveListModel);
                            }
                            ModelSaveTask r = new ModelSaveTask(liveListModel, fetchDate);
                            Thread tt = new Thread(r);
                            tt.start();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads a device-derived model for its date with the mode label "internet", and stamps
     * lastCheckTime when the call returns.
     */
    public class LiveSaveTask extends BackgroundTask<Void, Void, Void> {

        public LiveListModel model;
        public Date date;

        public LiveSaveTask(LiveListModel model, Date date) {
            this.model = model;
            this.date = date;
        }

        @Override
        public Void doInBackground2() {
            try{
                MyApplication.getClient().sendLiveStatus(model, date, "internet");
                lastCheckTime = Calendar.getInstance().getTimeInMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runnable that hands a model to syncOtherSource on its own Thread. The two-argument
     * constructor notifies and does not force, the three-argument one sets notify only, and the
     * four-argument one sets both. Errors are printed, not rethrown.
     */
    public class ModelSaveTask implements Runnable{
        public LiveListModel model;
        public Date date;
        public boolean notifyFlag;
        public boolean forceFlag;

        public ModelSaveTask(LiveListModel model, Date date) {
            this.model = model;
            this.date = date;
            notifyFlag = true;
            forceFlag = false;
        }

        public ModelSaveTask(LiveListModel model, Date date, boolean notifyFlag) {
            this.model = model;
            this.date = date;
            this.notifyFlag = notifyFlag;
            forceFlag = false;
        }

        public ModelSaveTask(LiveListModel model, Date date, boolean notifyFlag, boolean forceFlag) {
            this.model = model;
            this.date = date;
            this.notifyFlag = notifyFlag;
            this.forceFlag = forceFlag;
        }

        @Override
        public void run() {
            try{
                MyApplication.getClient().syncOtherSource(model, date, notifyFlag, forceFlag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the alarm screen hand a saved alarm back to this screen as pendingAlarm.
     */
    public static class AlarmListener implements AlarmScreen.ScreenListener {
        /**
         * The live screen that receives the saved alarm.
         */
        public final LiveTrainOptimized fragment;

        public AlarmListener(LiveTrainOptimized fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Opens AlarmScreen with the timetable and start date, and wires an AlarmListener back to this
     * fragment. alarmHelpers is cleared so that alarms changed there are read again on the next
     * redraw.
     */
    public final void openAlarmScreen() {
        if (liveTrain != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("liveListModel", liveTrain);
            bundle.putSerializable("trainStartDate",currentDate);
            activity.app.showAdIfReady(activity);
            AlarmScreen.ScreenListener alarmListener = new AlarmListener(this);
            AlarmScreen alarmScreen = new AlarmScreen();
            alarmScreen.listener = alarmListener;
            alarmScreen.setArguments(bundle);
            BaseActivity.commitFragment(activity, alarmScreen, true, true, 1);
            alarmHelpers.clear();
        }
    }

}
