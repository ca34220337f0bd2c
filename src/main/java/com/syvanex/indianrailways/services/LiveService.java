/*
 * Runs a foreground service that follows a train journey from the device's location and raises
 * station alarms. onCreate starts high-accuracy location updates, whose callback only stores the
 * latest fix in lastLocation. It also starts a polling Runnable on the main looper that reads that
 * fix about every 2 seconds. Each tick does the following: restores a recently saved tracked train
 * from prefs when none is loaded, checks the stored NewStationAlarm rows against the position and
 * opens MainActivity when one fires, and then refreshes notification 4955 from the shared
 * TrainTracker. The tick also switches between high-accuracy and balanced requests, queues
 * rate-limited live updates through CellTowerTask and AlarmTask, and stops the service when
 * nothing is left to track or no fix arrives for about ten minutes. Start commands reach
 * ServiceHandler, which puts the service in the foreground, and the Action_Stop intent from the
 * cancel button deletes every alarm and stops the service.
 */
package com.syvanex.indianrailways.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.LiveSetting;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.models.LiveServicePrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locationservices.LocationClientImpl;

import app.live.BackgroundTask;
import app.live.RouteGeoCell;
import app.live.TrainTracker;
import app.live.TrainHelperUtils;

import location.LocationUpdateCallback;

/**
 * Its public fields are the state shared by the location callback, the polling Runnable, the
 * ServiceHandler and the background send tasks. onCreate must run first, because it sets context,
 * the location client and the handler.
 */
public class LiveService extends Service {

    public LocationClientImpl locationClient;
    /**
     * True from onCreate until onDestroy. The polling Runnable checks it on each run and stops
     * reposting itself once it is false.
     */
    public boolean running;
    /**
     * Handler on the background HandlerThread created in onCreate. It receives each start command
     * and, through its constructor, schedules the polling Runnable.
     */
    public ServiceHandler handler;

    /* True while location updates use the high-accuracy request. */
    public boolean highAccuracy;
    /**
     * Replaced by configureHighAccuracy and configureBalanced. A new request takes effect only
     * when updates are removed and requested again, as the polling Runnable does.
     */
    public LocationRequest locationRequest;
    /**
     * Time in milliseconds of the last station-alarm scan. A scan runs only when more than 10
     * whole seconds have passed since it.
     */
    public long lastStationCheck;
    /**
     * Time in milliseconds of the last cell-tower live update. It is set when the send is queued
     * and again when CellTowerTask finishes it, and it keeps queued sends more than 10 seconds
     * apart.
     */
    public long lastCellTowerUpdate;
    /**
     * Same role as lastCellTowerUpdate, but for AlarmTask sends. One timestamp covers all alarms
     * together.
     */
    public long lastAlarmUpdate;
    /**
     * Latest fix written by locationCallback. While it is null, each tick stops right after the
     * location checks. It is cleared whenever high accuracy is switched back on, so that a fresh
     * fix is awaited.
     */
    public Location lastLocation;
    public Context context;
    /**
     * Shared singleton instance whose train, serviceStarted, journeyDate and lastLocation fields
     * are read and written here. Each alarm check builds its own tracker with TrainTracker.create
     * instead.
     */
    public TrainTracker trainTracker = TrainTracker.instance;

    /**
     * Serialized model per train number, so the tracked train is not serialized on every tick. The
     * polling Runnable trims it to the current train whenever it holds more than one entry.
     */
    public Map<String, String> modelCache = new HashMap<>();

    /** Keeps the most recent location delivered by the location client. */
    public LocationUpdateCallback locationCallback = new LocationUpdateCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            try {
                // Each pass overwrites lastLocation, so only the last location in the batch is
                // kept. Any exception while reading the batch is only printed.
                for (Location location : locationResult.getLocations()) {
                    lastLocation = location;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used through start commands only; returning null means no client can bind
        // to it.
        return null;
    }

    /**
     * Turns a layout dimension into a measure spec. MATCH_PARENT gives EXACTLY the second
     * argument, WRAP_CONTENT gives AT_MOST the second argument, and a fixed pixel size gives
     * EXACTLY that size. For example, MATCH_PARENT with 1080 gives EXACTLY 1080.
     */
    public int toMeasureSpec(int i, int orientation) {
        int measureSpec;
        if (i == ViewGroup.LayoutParams.MATCH_PARENT) {
            measureSpec = View.MeasureSpec.makeMeasureSpec(orientation, View.MeasureSpec.EXACTLY);
        } else if (i == ViewGroup.LayoutParams.WRAP_CONTENT) {
            measureSpec = View.MeasureSpec.makeMeasureSpec(orientation, View.MeasureSpec.AT_MOST);
        } else {
            measureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    /** Text about the distance to the upcoming station, or the last station crossed. */
    public final String describeProximity(LiveListModel model) {
        // A model with no upcoming station returns null. So does any exception, such as an
        // unparsable coordinate or a null current station, which is printed first.
        try {
            LiveListModel.LiveRoute nextStation = model.getUpcomingStation();
            if (nextStation != null) {
                // A latitude or longitude of exactly 0 is taken as having no fix. The text then
                // names the current station instead of giving a distance.
                if (model.currLatitude != 0d && model.currLongitude != 0d && !TextUtils.isEmpty(nextStation.Latitude) && !TextUtils.isEmpty(nextStation.Longitude)) {
                    //update distance
                    float[] results = new float[1];
                    Location.distanceBetween(model.currLatitude, model.currLongitude, Double.parseDouble(nextStation.Latitude), Double.parseDouble(nextStation.Longitude), results);
                    float distanceFromNextStationMeters = results[0];
                    // Truncates to whole kilometres. For example, 3400 m gives 3, so the text
                    // reads 3 km to the station. 1900 m gives 1, which is not above 1, so the text
                    // says near the station.
                    int distanceFromNextStationKm = (int) (distanceFromNextStationMeters/1000);
                    if (distanceFromNextStationKm > 1) {
                        return distanceFromNextStationKm + " " + getString(R.string.km) + " " + getString(R.string.to_small) + " " + nextStation.StationName;
                    } else {
                        return getString(R.string.near) + " " + nextStation.StationName;
                    }
                } else {
                    String labelCrossed = getString(R.string.crossed);
                    // The source station has nothing crossed before it, so it is worded as started
                    // from.
                    if (model.curStn.isSource) {
                        labelCrossed = getString(R.string.started_from);
                    }
                    return labelCrossed + " " + model.curStn.StationName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both RemoteViews are changed in place: smallView only receives the delay and status texts,
     * and bigView only receives the image. Errors are caught piece by piece, so a bad field leaves
     * the layout defaults instead of stopping the render.
     */
    public final void updateNotificationViews( LiveListModel model, RemoteViews smallView, RemoteViews bigView){
        /* Fills the small view and renders the expanded detail layout into a bitmap for the big view. */
        LinearLayout parent = new LinearLayout(context);
        // Inflating against a throwaway parent without attaching gives the root its XML layout
        // params, which toMeasureSpec reads below. Without a parent, getLayoutParams could return
        // null.
        View bigView2 = LayoutInflater.from(context).inflate(R.layout.notification_expanded_detail,parent,false);
        ProgressBar carProgressBar = bigView2.findViewById(R.id.carProgressBar);
        carProgressBar.setProgress(0);
        ViewGroup.LayoutParams params = bigView2.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = displayMetrics.widthPixels;
        // The expanded view's height is bounded by 200 dp; at density 2.0 that is 400 px.
        int screenHeight = (int) (200 * density);
        int widthSpec = toMeasureSpec(params.width, screenWidth);
        int heightSpec = toMeasureSpec(params.height, screenHeight);
        // This first measure runs before any text is set. The view is measured again after
        // filling, and that second size decides the bitmap.
        bigView2.measure(widthSpec, heightSpec);
        try{
            // Source and destination are the first and last routes. An empty route list throws
            // here, which skips every text and leaves only the bitmap render below.
            LiveListModel.LiveRoute sourceRoute = model.routes.get(0);
            LiveListModel.LiveRoute destRoute = model.routes.get(model.routes.size() - 1);

            try{
                ((TextView)bigView2.findViewById(R.id.trainName)).setText(model.TrainNumber + " - " + model.TrainName );
                ((TextView)bigView2.findViewById(R.id.cardSource)).setText(!TextUtils.isEmpty(sourceRoute.StationName) ? sourceRoute.StationName : sourceRoute.StationCode);
                ((TextView)bigView2.findViewById(R.id.cardDest)).setText(!TextUtils.isEmpty(destRoute.StationName) ? destRoute.StationName : destRoute.StationCode);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The destination's Distance, in kilometres from the source, is the route length and
            // the base for both the kilometres left and the progress bar.
            int totalDistance = Integer.parseInt(destRoute.Distance);

            LiveListModel.LiveRoute lastDept = model.curStn;
            String kmToNext = null;
            String status = null;
            int remainingTotalDistance = 0;
            String nextStationName;
            String nextStationData;

            LiveListModel.LiveRoute nextStation = model.getNextStop();
            if (nextStation != null) {
                int remainingStnDistance = 0;
                // Kilometres left equal the route length minus the next stop's distance from the
                // source, plus the distance still to that stop, which is added below.
                remainingTotalDistance = totalDistance - Integer.parseInt(nextStation.Distance);
                if(model.currLatitude != 0d && model.currLongitude != 0d && !TextUtils.isEmpty(nextStation.Latitude) && !TextUtils.isEmpty(nextStation.Longitude)){
                    //update distance
                    float[] results = new float[1];
                    Location.distanceBetween(model.currLatitude, model.currLongitude, Double.parseDouble(nextStation.Latitude), Double.parseDouble(nextStation.Longitude), results);
                    // With a fix, the distance to the next stop is a straight line, truncated to
                    // whole kilometres.
                    remainingStnDistance = (int) (results[0] / 1000);
                }
                else {
                    try {
                        // Without a fix, it uses the scheduled distance between the current and
                        // next station. If parsing fails, it stays 0.
                        remainingStnDistance = Integer.parseInt(nextStation.Distance) - Integer.parseInt(model.curStn.Distance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Example: a 500 km route with the next stop at 300 km and 12 km away gives 200 +
                // 12 = 212 km left.
                remainingTotalDistance += remainingStnDistance;
                nextStationName = nextStation.StationName;
                nextStationData = remainingStnDistance + getString(R.string.km) + " - " + nextStation.ExpArrival;
            } else {
                // With no next stop, the current station is shown with 0 km.
                nextStationName = model.curStn.StationName;
                nextStationData = 0 + getString(R.string.km) + " - " + model.curStn.ExpArrival;
            }

            try{
                ((TextView)bigView2.findViewById(R.id.kmLeft)).setText(remainingTotalDistance + " " + getString(R.string.km) + " " + getString(R.string.left) );
                ((TextView)bigView2.findViewById(R.id.nextStation)).setText(nextStationName);
                ((TextView)bigView2.findViewById(R.id.nextStationData)).setText(nextStationData);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Status has three cases: reached the destination, departed from the last station, or
            // standing at it. A null current station leaves status and kmToNext null, and they are
            // replaced by placeholders later.
            if(lastDept != null) {
                if(lastDept.isDestination) {
                    status = getString(R.string.reached_destination);
                    status += " " + lastDept.StationName;
                    kmToNext = status;
                }
                else if(lastDept.dep) {
                    // After a departure, the text starts as crossed, or as started from at the
                    // source, and may gain a second line with the distance to the station ahead.
                    status = getString(R.string.crossed);
                    try {
                        LiveListModel.LiveRoute depStation = lastDept.parentLiveRoute;
                        LiveListModel.LiveRoute nextRoute;
                        LiveListModel.LiveRoute nextNextRoute;
                        // Without a parent route, the current station itself is the departure
                        // point, and its next route serves as both targets.
                        if (depStation == null) {
                            nextRoute = lastDept.nextLiveRoute;
                            nextNextRoute = nextRoute;
                            depStation = lastDept;
                        } else {
                            nextRoute = depStation.nextLiveRoute;
                            nextNextRoute = model.getUpcomingStation();
                        }
                        // An expanded station takes the first of its intermediate routes as the
                        // next route.
                        if(lastDept.isExpanded){
                            nextRoute = model.intermediateRouteMap.get(lastDept.StationCode).second.get(0);
                        }
                        if (lastDept.isSource) {
                            status = getString(R.string.started_from);
                        }
                        status += " " + lastDept.StationName;

                        double currLatitude = model.currLatitude;
                        double currLongitude = model.currLongitude;
                        // fall back to the station's own position when there is no current fix
                        if(currLatitude == 0d || currLongitude == 0d) {
                            try {
                                currLatitude = Double.parseDouble(lastDept.Latitude);
                                currLongitude = Double.parseDouble(lastDept.Longitude);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Distance text is built only when a position (from the fix or from the
                        // station) and the next route's coordinates are both known.
                        if (currLongitude != 0d && currLatitude != 0d
                                && !TextUtils.isEmpty(nextRoute.Latitude) && !TextUtils.isEmpty(nextRoute.Longitude)) {
                            float[] results = new float[1];
                            Location.distanceBetween(currLatitude, currLongitude, Double.parseDouble(nextRoute.Latitude), Double.parseDouble(nextRoute.Longitude), results);

                            try {
                                if (!TextUtils.isEmpty(depStation.Latitude) && !TextUtils.isEmpty(depStation.Longitude)) {
                                    Location.distanceBetween(Double.parseDouble(depStation.Latitude), Double.parseDouble(depStation.Longitude), Double.parseDouble(nextRoute.Latitude), Double.parseDouble(nextRoute.Longitude), results);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (nextNextRoute != null) {
                                try {
                                    Location.distanceBetween(currLatitude, currLongitude, Double.parseDouble(nextNextRoute.Latitude), Double.parseDouble(nextNextRoute.Longitude), results);
                                    float distanceFromNextStationKm = results[0]/1000;
                                    // Above 1.5 km, a rounded distance line is appended; for
                                    // example, 2.4 km shows as 2. Within 1.5 km, the whole status
                                    // is replaced by near plus the station name, dropping the
                                    // crossed text.
                                    if (distanceFromNextStationKm > 1.5) {
                                        status += "\n" + Math.round(distanceFromNextStationKm) + " " + getString(R.string.km_small) + " " + getString(R.string.to_small) + " " + nextNextRoute.StationName;
                                    } else {
                                        status = getString(R.string.near) + " " + nextNextRoute.StationName;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The card line comes from describeProximity, separately from the status built
                    // above. If it is null, it becomes empty later.
                    kmToNext = describeProximity(model);
                } else {
                    // Neither departed nor at the destination means the train is standing at this
                    // station.
                    status = getString(R.string.At);
                    status += " " + lastDept.StationName;
                    kmToNext = status;
                }
            }

            try{
                // Percentage covered, in integer math: a 500 km route with 212 km left gives (288
                // * 100) / 500 = 57. A route length of 0 throws ArithmeticException, which is
                // caught and skips the rest of this block.
                carProgressBar.setProgress(((totalDistance - remainingTotalDistance) * 100) / totalDistance);
                String delayedByStr = null;
                // A delay at the current station takes precedence over the next station's delay.
                // With neither above zero, the text says no delay.
                if(lastDept != null && lastDept.delayInMinutes > 0){
                    delayedByStr = lastDept.getDelayedBy();
                    if(delayedByStr != null)
                        delayedByStr += " " + getString(R.string.at) + " " + lastDept.StationName;
                }
                else if(nextStation != null && nextStation.delayInMinutes > 0){
                    delayedByStr = nextStation.getDelayedBy();
                    if(delayedByStr == null) delayedByStr = null;
                }
                else
                    delayedByStr = getString(R.string.no_delay);
                // Placeholders keep the notification from showing the word null or a missing
                // status.
                if(delayedByStr == null) delayedByStr = "-";
                if(status == null) status = "-";
                if(kmToNext == null) kmToNext = "";

                smallView.setTextViewText(R.id.delayStatus, delayedByStr);
                smallView.setTextViewText(R.id.currentStatus, status);

                ((TextView)bigView2.findViewById(R.id.cardKmToNextStation)).setText(kmToNext);
                ((TextView)bigView2.findViewById(R.id.toReachStation)).setText(destRoute.StationName);
                ((TextView)bigView2.findViewById(R.id.toReachStationData)).setText(destRoute.Distance + getString(R.string.km) + " - " + destRoute.ExpArrival);
                ((TextView)bigView2.findViewById(R.id.delayedText)).setText(TrainHelperUtils.fromHtml("<font color='#D21608'>" + delayedByStr + "</font>"));
                String lastUpdated = model.getLastUpdatedString();
                if(lastUpdated == null) lastUpdated = "-";
                ((TextView)bigView2.findViewById(R.id.updatedText)).setText(lastUpdated);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Measured again now that the texts are set, then laid out and drawn at that size so
            // the bitmap matches the filled view.
            bigView2.measure(widthSpec, heightSpec);
            Bitmap bitmap = Bitmap.createBitmap(bigView2.getMeasuredWidth(), bigView2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            bigView2.layout(0, 0, bigView2.getMeasuredWidth(), bigView2.getMeasuredHeight());
            bigView2.draw(c);
            if (bitmap != null) {
                // The expanded notification shows this rendered bitmap rather than live text
                // views.
                bigView.setImageViewBitmap(R.id.imageView, bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests updates every 5 s, no faster than every 2 s, at high accuracy. Updates must be
     * restarted for the new request to apply.
     */
    public final void configureHighAccuracy() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        highAccuracy = true;
    }

    /**
     * Balanced power with a 10 s interval and a 2 s fastest interval. The polling Runnable
     * switches to it once a fix has arrived.
     */
    public void configureBalanced() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        highAccuracy = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A fix left on the shared tracker is taken over and cleared, so it is used only once.
        // With it, the first tick runs after 50 ms instead of 2 s.
        if(trainTracker.lastLocation != null){
            lastLocation = trainTracker.lastLocation;
            trainTracker.lastLocation = null;
        }

        running = true;
        context = this;
        // Backdating by 10 s lets the first alarm scan run soon. The check needs more than 10
        // whole seconds, so it first passes once about 1 more second has gone by, not 11.
        lastStationCheck = Calendar.getInstance().getTimeInMillis() - 10000;

        locationClient = new LocationClientImpl(this);
        // Starting at high accuracy helps get a first fix; the first tick that sees a fix drops to
        // balanced.
        configureHighAccuracy();
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);

        // Start background thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        // Start commands are handled on this background thread. The polling Runnable is not, since
        // its Handler is bound to the main looper.
        thread.start();

        // Get the HandlerThread looper.
        Looper serviceLooper = thread.getLooper();
        // Creating the handler also schedules the polling Runnable, so it comes after the location
        // setup and after running is set.
        handler = new ServiceHandler(serviceLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running ends the polling Runnable at its next run. serviceStarted is reset on
        // the shared tracker, location updates stop, and quitting the looper ends the handler
        // thread.
        running = false;
        trainTracker.serviceStarted = false;
        locationClient.removeLocationUpdates(locationCallback);
        handler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /* The stop action clears all station alarms and stops the service. */
        if(intent != null && intent.getAction() != null && intent.getAction().equals("Action_Stop")) {
            // Deletes every NewStationAlarm row, not just one, before stopping.
            new Delete().from(NewStationAlarm.class).execute();
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after this explicit
            // stop.
            return START_NOT_STICKY;
        }

        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = handler.obtainMessage();
        // The start id travels in arg1, but handleMessage does not read it; the message only
        // triggers startForeground.
        msg.arg1 = startId;
        // Extras are copied only when present, so a null intent from a sticky restart still sends
        // an empty message.
        if(intent != null && intent.getExtras() != null)
            msg.setData(intent.getExtras());
        handler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    public void startLocationUpdates() {
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    public void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    public final PendingIntent buildAddAlarmIntent() {
        // CLEAR_TOP brings an existing MainActivity to the top of the stack. The extras carry
        // Alarm_Notification and alarmScreen set to true.
        Intent addAlarmIntent = new Intent(context, MainActivity.class);
        addAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("NotificationAction", MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
        bundle1.putBoolean("alarmScreen", true);
        addAlarmIntent.putExtras(bundle1);
        // Request code 5456 keeps this PendingIntent distinct from the content intent (4955) and
        // the stop intent (5455).
        return PendingIntent.getActivity(context, 5456, addAlarmIntent, TrainHelperUtils.getPendingIntentFlags());
    }

    /**
     * Maps the stored mode text: gps and cell_tower select their modes, and anything else gives
     * INTERNET. A null mode throws NullPointerException in the switch, which the caller's try
     * block catches.
     */
    public static LiveTrainOptimized.LocationMode modeFromString(LiveService service, String mode) {
        LiveTrainOptimized.LocationMode locationMode = LiveTrainOptimized.LocationMode.INTERNET;
        switch (mode) {
            case "gps":
                locationMode = LiveTrainOptimized.LocationMode.GPS;
                break;
            case "cell_tower":
                locationMode = LiveTrainOptimized.LocationMode.CELL_TOWER;
                break;
        }
        return locationMode;
    }

    public final class ServiceHandler extends Handler {
        /**
         * Counts ticks since the last switch to high accuracy. Because of the post-increment, the
         * switch happens on the tick where the counter already reads 61, which is about two
         * minutes at 2 s per tick.
         */
        public int highAccuracyCounter;
        /**
         * Consecutive ticks without a fix. Above 300, about ten minutes, the service stops itself.
         */
        public int noLocationCounter;
        public Handler delayedHandler;
        public ServiceHandler(Looper looper) {
            super(looper);
            // Created on the constructing thread, which is the main thread because onCreate calls
            // this constructor. So the polling Runnable runs on the main looper, not the handler
            // thread.
            delayedHandler = new Handler();
            // Polls every 2 seconds while the service is running.
            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Returning here without reposting ends the loop for good after onDestroy.
                    if(!running){
                        return;
                    }
                    // break update leaves this try block and falls through to the repost below, so
                    // every early exit still schedules the next tick.
                    update:
                    try {
                        try{
                            //checking for service in cell tower mode and gps mode
                            if(trainTracker.train == null && !trainTracker.serviceStarted) {
                                // orderBy Id DESC with executeSingle reads the newest LiveSetting
                                // row.
                                LiveSetting liveSetting = new Select().from(LiveSetting.class).orderBy("Id DESC").executeSingle();
                                if (liveSetting != null) {
                                    LiveTrainOptimized.LocationMode locationMode = modeFromString(LiveService.this, liveSetting.mode);
                                    if (locationMode == LiveTrainOptimized.LocationMode.GPS || locationMode == LiveTrainOptimized.LocationMode.CELL_TOWER) {
                                        LiveServicePrefs service = LiveServicePrefs.getMe(LiveService.this.context);
                                        if (!TextUtils.isEmpty(service.TrainNumber) && service.TrainNumber.equals(liveSetting.TrainNumber)) {
                                            long lastUpdatedInSeconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - service.lastUpdatedTime);
                                            // Only prefs saved less than 60 s ago are reused. The
                                            // tracked-train branch below saves them on its ticks,
                                            // so only a model written by a recent tick is
                                            // restored.
                                            if (lastUpdatedInSeconds < 60) {
                                                LiveListModel sModel = LiveListModelMaker.deserializeLiveListModel(service.LiveListModelMaker);
                                                if (sModel != null) {
                                                    trainTracker.journeyDate = liveSetting.StartDate;
                                                    trainTracker.loadTrain(sModel);
                                                    // Setting the flag lets the tracked-train branch run
                                                    // later in this same tick.
                                                    trainTracker.serviceStarted = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        List<NewStationAlarm> alarms = NewStationAlarm.getAll();
                        // With no alarms and no tracked train there is nothing to watch. stopSelf
                        // leads to onDestroy, but the rest of this tick still runs.
                        if((alarms == null || alarms.size() == 0) && !trainTracker.serviceStarted){
                            stopSelf();
                        }
                        // Once more than 60 ticks have passed since the last switch and the
                        // request is balanced, high accuracy is turned back on. The fix is dropped
                        // so that the next ticks wait for a fresh precise one.
                        if(highAccuracyCounter++ > 60 && !highAccuracy){
                            highAccuracyCounter = 0;
                            stopLocationUpdates();
                            configureHighAccuracy();
                            startLocationUpdates();
                            lastLocation = null;
                        }
                        if(lastLocation == null){
                            // 300 ticks at about 2 s each is roughly ten minutes without a fix
                            // before the service gives up.
                            if(++noLocationCounter > 5 * 60){
                                stopSelf();
                            }
                            break update;
                        }
                        // Any fix resets the no-fix count.
                        noLocationCounter = 0;

                        // The first fix seen during a high-accuracy period switches back to
                        // balanced power.
                        if(highAccuracy) {
                            stopLocationUpdates();
                            configureBalanced();
                            startLocationUpdates();
                        }

                        // Scans all alarms at most once per 10 s window, and only when a fix
                        // exists.
                        if(alarms != null && java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - lastStationCheck) > 10){
                            for (NewStationAlarm stationAlarm : alarms){
                                try {
                                    // Each alarm stores its own serialized train model. A model
                                    // that fails to load skips that alarm.
                                    LiveListModel model = LiveListModelMaker.deserializeLiveListModel(stationAlarm.LiveListModelMaker);
                                    if(model == null){
                                        continue;
                                    }
                                    // A separate tracker per alarm keeps these checks from
                                    // changing the shared trainTracker.
                                    TrainTracker tracker = TrainTracker.create();
                                    tracker.journeyDate = stationAlarm.StartDate;
                                    tracker.loadTrain(model);
                                    Pair<List<RouteGeoCell>, RouteGeoCell> twoStations = tracker.matchStops(lastLocation);
                                    LiveListModel sModel = null;
                                    try {
                                        // Alarm-side live updates are sent only when all of these
                                        // hold: no train is tracked by the service, the train runs
                                        // today, a matching stop exists, and the first departure
                                        // has passed.
                                        if (!trainTracker.serviceStarted && tracker.isRunningToday() && !tracker.isEmpty(twoStations) && !tracker.isBeforeFirstDeparture()) {
                                            RouteGeoCell depStation = tracker.resolveCurrentStop(twoStations, lastLocation, true);
                                            if (depStation != null) {
                                                // The update also needs a network and a position
                                                // close to the schedule for the resolved stop.
                                                if (TrainHelperUtils.isNetworkAvailable(context) && tracker.isNearSchedule(depStation, lastLocation)) {
                                                    long lastUpdatedInSeconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - lastAlarmUpdate);
                                                    if (lastUpdatedInSeconds > 10) {
                                                        //send at most one update every 10 seconds
                                                        lastAlarmUpdate = Calendar.getInstance().getTimeInMillis();
                                                        sModel = tracker.buildLiveModel(twoStations, lastLocation, null);
                                                        try {
                                                            new AlarmTask(sModel, tracker.journeyDate).execute2();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // If no update was sent, the model is built anyway so the
                                    // alarm can still be checked. A null model skips the alarm.
                                    if(sModel == null) sModel = tracker.buildLiveModel(twoStations, lastLocation, null);

                                    if (sModel == null) {
                                        continue;
                                    }

                                    boolean sendAlarm = false;
                                    // With a last station set, the alarm covers a span. It fires
                                    // when the train has arrived at or left the last station, or
                                    // otherwise once the train is beyond the alarm point as
                                    // measured from the first station.
                                    if(stationAlarm.AlarmLastStation != null){
                                        LiveListModel.LiveRoute depStation = findRoute(sModel, stationAlarm.AlarmLastStation);
                                        sendAlarm = (depStation != null && (depStation.arr || depStation.dep));
                                        if(!sendAlarm){
                                            LiveListModel.LiveRoute arrStn = findRoute(sModel, stationAlarm.AlarmFirstStation);
                                            if(arrStn != null && (arrStn.arr || arrStn.dep)){
                                                // Parsing the station's coordinates can throw; the
                                                // catch below then skips only this alarm.
                                                double alarmArrivalLat = Double.parseDouble(arrStn.Latitude);
                                                double alarmArrivalLong = Double.parseDouble(arrStn.Longitude);
                                                float[] results = new float[1];
                                                Location.distanceBetween(alarmArrivalLat, alarmArrivalLong, stationAlarm.AlarmLatitude, stationAlarm.AlarmLongitude, results);
                                                float distanceFromDestination = results[0];
                                                Location.distanceBetween(alarmArrivalLat, alarmArrivalLong, sModel.currLatitude, sModel.currLongitude, results);
                                                // Fires when the train is at least as far from the
                                                // first station as the alarm point is. For example,
                                                // with the alarm point 8000 m away, a train 8200 m
                                                // away fires and one 7500 m away does not.
                                                sendAlarm = results[0] >= distanceFromDestination;
                                            }
                                        }
                                    } else {
                                        // Without a last station, the alarm fires as soon as the
                                        // first station shows an arrival or a departure.
                                        LiveListModel.LiveRoute arrStn = findRoute(sModel, stationAlarm.AlarmFirstStation);
                                        if(arrStn != null){
                                            if(arrStn.arr)
                                                sendAlarm = true;
                                            else if(arrStn.dep)
                                                sendAlarm = true;
                                        }
                                    }
                                    if(sendAlarm){
                                        // The row is deleted before the activity starts, so a
                                        // later exception cannot make this alarm fire again.
                                        stationAlarm.delete();

                                        String message = null;
                                        LiveListModel.LiveRoute route1 = findRoute(sModel, stationAlarm.StationCode);
                                        if(route1 != null){
                                            // The wording follows the alarm station's state: not
                                            // yet arrived, arrived but not departed, or departed.
                                            // A station missing from the model leaves the message
                                            // null.
                                            if(!route1.arr)
                                                message = getString(R.string.wake_up_arr_going_to) + " " + route1.StationName + " (" + route1.StationCode + ")";
                                            else if(!route1.dep)
                                                message = getString(R.string.wake_up_arr) + " " + route1.StationName + " (" + route1.StationCode + ")";
                                            else
                                                message = getString(R.string.wake_up_depart) + " " + route1.StationName + " (" + route1.StationCode + ")";
                                        }
                                        // The alarm fields are copied into a serializable model
                                        // for MainActivity, since the database row is already
                                        // deleted.
                                        AlarmModel alarmModel = new AlarmModel();
                                        alarmModel.TrainNumber = stationAlarm.TrainNumber;
                                        alarmModel.TrainName = stationAlarm.TrainName;
                                        alarmModel.StartDate = stationAlarm.StartDate;
                                        alarmModel.BeforeMinute = stationAlarm.BeforeMinute;
                                        alarmModel.StationCode = stationAlarm.StationCode;
                                        alarmModel.StationName = stationAlarm.StationName;
                                        alarmModel.AlarmFirstStation = stationAlarm.AlarmFirstStation;
                                        alarmModel.AlarmLastStation = stationAlarm.AlarmLastStation;
                                        alarmModel.AlarmLatitude = stationAlarm.AlarmLatitude;
                                        alarmModel.AlarmLongitude = stationAlarm.AlarmLongitude;
                                        alarmModel.message = message;

                                        Intent intent = new Intent(context, MainActivity.class);
                                        // NEW_TASK is needed because the activity is started from
                                        // a service context rather than from an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putSerializable("alarmModel", alarmModel);
                                        bundle2.putSerializable("NotificationAction", MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
                                        intent.putExtras(bundle2);

                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Set after the loop, so the 10 s window counts from the end of a
                            // scan.
                            lastStationCheck = Calendar.getInstance().getTimeInMillis();
                        }

                        if (trainTracker.serviceStarted) {
                            //nothing to do today
                            if(!trainTracker.isRunningToday()){
                                // On a day the train does not run, the tick ends without touching
                                // the notification or the prefs.
                                break update;
                            }
                            //determine last stop
                            Pair<List<RouteGeoCell>, RouteGeoCell> twoStations = trainTracker.matchStops(lastLocation);

                            if (trainTracker.isEmpty(twoStations) || trainTracker.isBeforeFirstDeparture()) {
                                // Clearing the flag makes the alarm path active again, including
                                // the alarm-side live updates that require no tracked train.
                                trainTracker.serviceStarted = false;
                                break update;
                            }

                            // Saving the train number, time and serialized model on each tick is
                            // what lets the restore step above reuse the model within 60 s.
                            LiveServicePrefs service = LiveServicePrefs.getMe(context);
                            service.TrainNumber = trainTracker.train.TrainNumber;
                            service.lastUpdatedTime = Calendar.getInstance().getTime().getTime();

                            // Reusing the cached string avoids serializing the train again on
                            // every 2 s tick.
                            if(modelCache.containsKey(service.TrainNumber)){
                                service.LiveListModelMaker = modelCache.get(service.TrainNumber);
                            }
                            else {
                                service.LiveListModelMaker = LiveListModelMaker.serializeLiveListModel(trainTracker.train);
                                modelCache.put(service.TrainNumber, service.LiveListModelMaker);
                            }

                            service.save(context);

                            try {
                                // Only the current train's entry is kept. Keys are collected
                                // first, because removing entries while iterating the entry set
                                // would throw ConcurrentModificationException.
                                if (modelCache.size() > 1) {
                                    ArrayList<String> pendingRemoval = new ArrayList<>();
                                    for (Map.Entry<String, String> m : modelCache.entrySet()) {
                                        String trainNumber = m.getKey();
                                        if (!trainNumber.equals(trainTracker.train.TrainNumber)) {
                                            pendingRemoval.add(trainNumber);
                                        }
                                    }
                                    for (String trainNumber : pendingRemoval) {
                                        modelCache.remove(trainNumber);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            RouteGeoCell depStation = trainTracker.resolveCurrentStop(twoStations, lastLocation, true);

                            // The notification is refreshed only when a current stop can be
                            // resolved.
                            if (depStation != null) {
                                LiveListModel model = trainTracker.buildLiveModel(twoStations, lastLocation, null);
                                if(model != null) {
                                    NotificationCompat.Builder notificationBuilder = buildNotification(LiveService.this, model);
                                    Notification notification = notificationBuilder.build();

                                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                                    // Uses the same id as startForeground, so this replaces the
                                    // foreground notification's content instead of adding a second
                                    // one.
                                    notificationManager.notify(4955, notification);

                                    //check for stop update
                                    if (TrainHelperUtils.isNetworkAvailable(context) && trainTracker.isNearSchedule(depStation, lastLocation)) {
                                        // Queues a cell-tower update at most once per 10 s, and
                                        // only with a network and a position near the schedule.
                                        long lastUpdatedInSeconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - lastCellTowerUpdate);
                                        if (lastUpdatedInSeconds > 10) {
                                            //send at most one update every 10 seconds
                                            lastCellTowerUpdate = Calendar.getInstance().getTimeInMillis();
                                            new CellTowerTask(model).execute2();
                                        }
                                    }
                                }
                            }
                        } else if ((alarms != null && alarms.size() > 0)) {
                            //no train is tracked, only station alarms are pending
                            NotificationCompat.Builder notificationBuilder = buildNotification(LiveService.this, null);
                            // Without a tracked train, the compact notification says that only
                            // station alarms are being watched.
                            Notification notification = notificationBuilder.build();
                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                            notificationManager.notify(4955, notification);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reposts after every run, whether it succeeded or not, giving a 2 s gap
                    // between the end of one tick and the start of the next.
                    delayedHandler.postDelayed(this, 2000);
                }
            }, lastLocation != null ? 50 : 2000);
        }

        /**
         * Looks up a station code in intermediateRouteMap first, taking the pair's first route,
         * then in interLiveRouteMap. Returns null when the code is in neither.
         */
        public LiveListModel.LiveRoute findRoute(LiveListModel model, String stationCode){
            LiveListModel.LiveRoute depStation = null;
            if(model.intermediateRouteMap.containsKey(stationCode)){
                depStation = model.intermediateRouteMap.get(stationCode).first;
            }
            else if(model.interLiveRouteMap.containsKey(stationCode)){
                depStation = model.interLiveRouteMap.get(stationCode);
            }
            return depStation;
        }

        /**
         * Each start command puts the service in the foreground with the generic notification. The
         * next tick that builds a train model replaces its content through the shared id.
         */
        @Override
        public void handleMessage(Message msg) {
            /* Run in the foreground with the tracking notification */
            startForeground(4955, buildNotification(LiveService.this, null).build());
        }
    }

    /**
     * Builds the tracked-train notification when model is set, or the alarm-only version when it
     * is null. Callers build and post the result, so the same builder serves both startForeground
     * and notify.
     */
    public static NotificationCompat.Builder buildNotification(LiveService service, LiveListModel model){
        Intent notificationIntent = new Intent(service.context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("NotificationAction", MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
        notificationIntent.putExtras(bundle1);

        // Distinct request codes keep the content, stop and add-alarm PendingIntents from
        // overwriting each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(service.context, 4955, notificationIntent, TrainHelperUtils.getPendingIntentFlags());

        Intent notificationCancelIntent = new Intent(service.context, LiveService.class);
        notificationCancelIntent.setAction("Action_Stop");
        // Tapping cancel sends this intent back to onStartCommand, where Action_Stop deletes the
        // alarms and stops the service.
        PendingIntent pendingIntent1 = PendingIntent.getService(service.context, 5455, notificationCancelIntent, TrainHelperUtils.getPendingIntentFlags());

        String channelId = service.getString(R.string.live_train_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service.context, channelId)
                .setContentTitle(service.getText(R.string.tracking_journey))
                .setContentText(service.getText(R.string.tracking_station_alarm))
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentIntent(pendingIntent)
                .setTicker(service.getText(R.string.journey_added))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true);

        // The custom views are attached before updateNotificationViews fills them. The builder
        // keeps the same RemoteViews objects, so the filled content is what build produces.
        if(model != null) {
            try {
                RemoteViews smallView = new RemoteViews(service.getPackageName(), R.layout.notification_view);
                RemoteViews bigView = new RemoteViews(service.getPackageName(), R.layout.notification_view_expanded);

                notificationBuilder.setCustomContentView(smallView)
                        .setCustomBigContentView(bigView);
                service.updateNotificationViews(model, smallView, bigView);

                smallView.setOnClickPendingIntent(R.id.cancel_service, pendingIntent1);
                bigView.setOnClickPendingIntent(R.id.cancel_service, pendingIntent1);
                // The add-alarm button exists only on the expanded view.
                bigView.setOnClickPendingIntent(R.id.add_alarm, service.buildAddAlarmIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try{
                RemoteViews notificationLayout = new RemoteViews(service.getPackageName(), R.layout.notification_view);
                // The alarm-only layout reuses the status and delay text views for fixed messages.
                notificationLayout.setTextViewText(R.id.currentStatus, service.getText(R.string.tracking_journey_for_station_alarm));
                notificationLayout.setTextViewText(R.id.delayStatus, service.getText(R.string.highly_battery_efficence));
                notificationLayout.setOnClickPendingIntent(R.id.cancel_service, pendingIntent1);
                notificationBuilder.setCustomContentView(notificationLayout);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // On API 26 and later, a notification on an unregistered channel is not shown. Registering
        // again with the same id on each call is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = service.getString(R.string.live_channel);
            String description = service.getString(R.string.live_channel_desc);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return notificationBuilder;
    }
    /** Sends the cell-tower live update in the background. */
    public class CellTowerTask extends BackgroundTask {
        public LiveListModel model;

        public CellTowerTask(LiveListModel model) {
            this.model = model;
        }

        @Override
        public Object doInBackground2() {
            try {
                // journeyDate is read from the shared tracker when the task runs, not when it was
                // created.
                MyApplication.getClient().sendLiveStatus(model, trainTracker.journeyDate, "cell_tower");
                // Set only after a successful send. A failed send leaves the time that was set
                // when the task was queued.
                lastCellTowerUpdate = Calendar.getInstance().getTimeInMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /** Sends the live update for a station alarm in the background. */
    public class AlarmTask extends BackgroundTask {
        public LiveListModel model;
        public Date alarmDate;

        public AlarmTask(LiveListModel model, Date alarmDate) {
            this.model = model;
            this.alarmDate = alarmDate;
        }

        @Override
        public Object doInBackground2() {
            try {
                // Sends with the alarm's own journey date and the alarm tag instead of the shared
                // tracker's date.
                MyApplication.getClient().sendLiveStatus(model, alarmDate, "alarm");
                // As in CellTowerTask, the timestamp moves only after a successful send.
                lastAlarmUpdate = Calendar.getInstance().getTimeInMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
}
