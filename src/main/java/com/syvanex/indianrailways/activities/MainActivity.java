/*
 * Main screen that shows FirstScreen, creates the notification channel, fetches a messaging token,
 * schedules a periodic worker and starts Play in-app updates. It then routes notification intents
 * to the PNR, live-train or alarm fragments. handleIntent runs from both onCreate and onNewIntent
 * and clears the notification action afterwards. The savedState bundle and liveList cache pass
 * through onSaveInstanceState, onRestoreInstanceState and onResume, and each of these shows the
 * live-train screen once and then clears them. updateListener is registered in onCreate and
 * removed in onDestroy.
 */
package com.syvanex.indianrailways.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.activeandroid.query.Select;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.fragments.AlarmScreen;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.PNRResult;
import com.syvanex.indianrailways.helperViews.RateDialog;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.User;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.RatePrefs;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;
import com.syvanex.indianrailways.services.MyWorker;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.live.BackgroundTask;
import app.live.TrainHelperUtils;
import app.live.TrainTracker;
import database.TrainDatabaseHelper;
import handlers.DatabaseSyncRunnable;
import handlers.RestartClickListener;

public class MainActivity extends BaseActivity {

    // Saves the user token in the background.
    public class JsonUploadTask extends BackgroundTask {
        public JSONObject json;

        public JsonUploadTask(JSONObject json) {
            this.json = json;
        }

        @Override
        public Object doInBackground2() {
            try {
                TrainHelperUtils.saveUserToken(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Any exception while building or showing the dialog is printed instead of thrown. Later has
     * no listener, so it only closes the dialog, while Restart goes to RestartClickListener.
     */
    public static void showRestartDialog(MainActivity activity) {
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity.activityInstance);
            builder.setTitle(activity.getString(R.string.update_completed));
            builder
                    .setMessage(activity.getString(R.string.restart_app))
                    .setPositiveButton(activity.getString(R.string.restart), new RestartClickListener(activity))
                    .setNegativeButton(activity.getString(R.string.later), null)
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppUpdateManager updateManager;
    /**
     * Only the DOWNLOADED status prompts a restart; other install states are ignored. The listener
     * is removed in onDestroy so it does not call into a destroyed activity.
     */
    public InstallStateUpdatedListener updateListener = state -> {
        try {
            if (((InstallState) state).installStatus() == InstallStatus.DOWNLOADED) {
                showRestartDialog(MainActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FirstScreen is committed before handleIntent runs, so any notification fragment is
        // committed after it.
        commitFragment(this, new FirstScreen(), false, false, 1);

        // Create channel to show notifications.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            NotificationChannel cha = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(cha);
            }
        }

        // Fetch the messaging token when none is stored yet
        if (TextUtils.isEmpty(User.getMe(activityInstance).token) && TrainHelperUtils.isNetworkAvailable(this)) {
            // A token is requested only when none is stored and a network is available. Either
            // branch yields a task whose result is handed to TokenSendListener.
            FirebaseMessaging messaging = FirebaseMessaging.c();
            y3.a_2 instanceIdInternal = messaging.b;
            j2.g_2 tokenTask;
            if (instanceIdInternal != null) {
                tokenTask = instanceIdInternal.a();
            } else {
                j2.h_2 taskSource = new j2.h_2<>();
                messaging.h.execute(new androidx.room.j_2(messaging, taskSource, 3));
                tokenTask = taskSource.a;
            }
            tokenTask.g(new TokenSendListener(this));
        }

        handleIntent(getIntent());

        // Passes the trip_checker key as input data to each run of MyWorker.
        Data myData = new Data.Builder()
                .putString("trip_checker", "trip_checker")
                .build();

        // 15 minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES)
                        .setInputData(myData)
                        .build();
        // With REPLACE, each onCreate cancels the existing common_app_job schedule and enqueues
        // this one, so only one copy exists.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("common_app_job", ExistingPeriodicWorkPolicy.REPLACE, saveRequest);

        runUpdateCheck();

        // If creation throws, updateManager stays null; onDestroy checks for that, and onResume's
        // try block absorbs it.
        try {
            updateManager = AppUpdateManagerFactory.create(activityInstance);
            updateManager.registerListener(updateListener);
            Task<AppUpdateInfo> task = updateManager.getAppUpdateInfo();
            // A flexible update downloads in the background. When it finishes, updateListener sees
            // DOWNLOADED and shows the restart dialog.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, info -> {
                // Start a flexible update when one is available.
                if (((AppUpdateInfo) info).updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && ((AppUpdateInfo) info).isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Request the update.
                    try {
                        updateManager.startUpdateFlowForResult((AppUpdateInfo) info, activityInstance, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), DEFAULT_MODE);
                    } catch (Exception ex) {
                        // the update flow could not be started
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        new CovidStatusTask().execute2();
    }

    /**
     * Passed as the last argument to updateManager.startUpdateFlowForResult in both update flows.
     */
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where creating updateManager in onCreate threw.
        if (updateManager != null) {
            updateManager.unregisterListener(updateListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, so handleIntent's removeExtra clears the
        // action from the intent just handled.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the liveBundle stored by onSaveInstanceState. The live screen reopens only when
        // that bundle has a non-empty trainNumber.
        if (savedInstanceState != null && savedInstanceState.containsKey("liveBundle")) {
            savedState = savedInstanceState.getBundle("liveBundle");
            if (savedState != null && !TextUtils.isEmpty(savedState.getString("trainNumber"))) {
                showLiveTrain();
            }
            // Clearing both fields here keeps onResume, which runs after restore, from opening the
            // live screen a second time. Removing the key drops it from this bundle.
            savedState = null;
            liveList = null;
            savedInstanceState.remove("liveBundle");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A pending savedState is consumed here: the live screen opens once, and both fields
            // are cleared so later resumes do not repeat it.
            if (savedState != null) {
                showLiveTrain();

                savedState = null;
                liveList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Sync runs on a new plain thread on every resume unless TrainDatabaseHelper.blocked is
        // set.
        if (!TrainDatabaseHelper.blocked) {
            Thread thread = new Thread(new DatabaseSyncRunnable());
            thread.start();
        }

        try {
            // If updateManager is null here, the resulting exception is caught below and the
            // resume check is skipped.
            Task<AppUpdateInfo> task = updateManager.getAppUpdateInfo();
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, info -> {
                // Only an update already started from the app is resumed here; new updates are
                // started from onCreate.
                if (((AppUpdateInfo) info).updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        updateManager.startUpdateFlowForResult(
                                (AppUpdateInfo) info,
                                this,
                                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                MainActivity.DEFAULT_MODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no live-train state is pending, so onRestoreInstanceState then
        // finds no liveBundle key.
        if (savedState != null) {
            outState.putBundle("liveBundle", savedState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Databases are deleted on every pause unless TrainDatabaseHelper.syncing or
        // TrainDatabaseHelper.blocked is set.
        if (!TrainDatabaseHelper.syncing && !TrainDatabaseHelper.blocked)
            TrainHelperUtils.deleteDatabases();
    }

    @Override
    public void onStart() {
        super.onStart();

        //rate me check
        RatePrefs ratePrefs = Preferences.get(RatePrefs.class);
        // launchTimes rises by one on each start until the user has rated.
        if (ratePrefs != null && !ratePrefs.rated) {
            ratePrefs.launchTimes += 1;
            ratePrefs.save();
        }

        ratePrefs = Preferences.get(RatePrefs.class);

        if (ratePrefs != null && TrainHelperUtils.isNetworkAvailable(this) && !ratePrefs.rated) {
            // Starts one to three raise the counter to 3, and the fourth makes it 4, creates the
            // RateDialog and resets the counter to 0, so four more starts are needed. Without a
            // network the counter keeps rising, and the first start with a network creates the
            // dialog.
            if (ratePrefs.launchTimes >= 4) {
                ratePrefs.launchTimes = 0;
                ratePrefs.save();

                RateDialog rateDialog = new RateDialog(this, ratePrefs);
            }
        }
    }

    public final void showLiveTrain() {
        try {
            LiveTrainOptimized fragment = LiveTrainOptimized.newInstance(savedState);
            // The cached liveList is reused only when it and savedState name the same non-empty
            // train number. Otherwise the fragment starts without a cached model.
            if (liveList != null && !TextUtils.isEmpty(liveList.TrainNumber) && !TextUtils.isEmpty(savedState.getString("trainNumber")) && liveList.TrainNumber.equals(savedState.getString("trainNumber"))) {
                fragment.cachedModel = liveList;
            }
            commitFragmentAllowingStateLoss(activityInstance, fragment, true, false, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a notification intent by its NotificationAction extra. Intents without extras or
     * without an action are ignored, and any exception is printed.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                Bundle intentExtras = intent.getExtras();
                if (intentExtras != null) {
                    MyFirebaseMessagingService.NotificationAction action = (MyFirebaseMessagingService.NotificationAction) intentExtras.getSerializable("NotificationAction");
                    if (action != null) {
                        // PNR_STATUS_CHANGE opens PNRResult with the pnrModel from the extras,
                        // which may be null.
                        if (action == MyFirebaseMessagingService.NotificationAction.PNR_STATUS_CHANGE) {
                            PnrModel pnr = (PnrModel) intentExtras.getSerializable("pnrModel");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pnrModel", pnr);
                            final PNRResult trainTicket = new PNRResult();
                            trainTicket.setArguments(bundle);
                            commitFragment(activityInstance, trainTicket, true, true, 1);
                        } else if (action == MyFirebaseMessagingService.NotificationAction.Alarm_Notification) {
                            AlarmModel model = (AlarmModel) intentExtras.getSerializable("alarmModel");
                            // With an alarmModel, the live screen opens for its train. A live
                            // screen already on top is popped first so two are not stacked.
                            if (model != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("trainNumber", model.TrainNumber);
                                bundle.putSerializable("alarmModel", model);
                                if(isTopFragment(this, LiveTrainOptimized.class)) {
                                    popBackOrFinish(this);
                                }
                                commitFragment(activityInstance, LiveTrainOptimized.newInstance(bundle), true, false, 1);
                            } else {
                                TrainTracker instance = TrainTracker.instance;
                                // Without a model, the live screen opens for the tracked train
                                // when the tracking service is running. Failing that, AlarmScreen
                                // opens with no route if any NewStationAlarm rows exist; otherwise
                                // nothing opens.
                                if(instance.train != null && instance.serviceStarted) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trainNumber", instance.train.TrainNumber);
                                    Boolean alarmScreen = intentExtras.getBoolean("alarmScreen", false);
                                    if(alarmScreen) {
                                        bundle.putBoolean("alarmScreen", true);
                                    }
                                    if(isTopFragment(this, LiveTrainOptimized.class)) {
                                        popBackOrFinish(this);
                                    }
                                    commitFragment(activityInstance, LiveTrainOptimized.newInstance(bundle), true, false, 1);
                                } else if(new Select().from(NewStationAlarm.class).count() > 0) {
                                    AlarmScreen screen = new AlarmScreen();
                                    screen.selectedRoute = null;
                                    commitFragment(activityInstance, screen, true, false, 1);
                                }
                            }
                        }
                        // Removing the action from the current intent stops the same notification
                        // from being routed again if this intent is handled later.
                        try {
                            Intent existingIntent = getIntent();
                            if (existingIntent != null) {
                                existingIntent.removeExtra("NotificationAction");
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
    }
}
