/*
 * Runs background reminder work. When the input data carries a non-empty "trip_checker" value, it
 * scans saved PNR history for trips departing about five hours and about two hours from now. It
 * posts one notification per matching trip and sets that trip's reminder flag so later runs skip
 * it. Both passes share one captured current time and one rising notification id. Then, whether or
 * not the trip check ran, it starts LiveService in the foreground if station alarms are stored and
 * location permission is held; findPnrsDepartingBetween filters by time and showTripNotification
 * posts each notification.
 */
package com.syvanex.indianrailways.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.PnrModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.live.TrainHelperUtils;

public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            // This key only gates the two trip passes; the station-alarm step further down runs on
            // every call.
            if (!TextUtils.isEmpty(getInputData().getString("trip_checker"))) {
                // Captured once, so both passes measure their windows from the same instant.
                Date currentDate = Calendar.getInstance().getTime();
                int notificationId = (int) System.currentTimeMillis();
                //5 hour before departure time of trip
                fiveHourNotif:{
                    // The window runs from now+16,800,000 ms to now+19,200,000 ms, i.e. 4 h 40 min
                    // to 5 h 20 min ahead, with both ends inclusive. Example: at 10:00 a trip
                    // leaving 14:50 is 4 h 50 min ahead and is picked, while one leaving 15:30 is
                    // not. Only rows whose FiverHourReminder is still false are loaded.
                    List<PnrModel> pnrModelList = findPnrsDepartingBetween(16800000L,
                            19200000L, currentDate, new Select()
                                    .from(PnrHistory.class)
                                    .where("FiverHourReminder=?", false)
                                    .execute());
                    if (pnrModelList.size() > 0) {
                        for (final PnrModel pnr : pnrModelList) {
                            // A failure for one PNR is logged and the loop moves on, so that PNR's
                            // flag stays false and a later run inside the window picks it up
                            // again.
                            try {
                                String msgTitle = context.getString(R.string.upcoming_train_trip);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.UK);
                                String msg = context.getString(R.string.train_no) + " "
                                        + pnr.TrainNumber + " "
                                        + context.getString(R.string.schedule_for_departure)
                                        + "\n"
                                        + context.getString(R.string.dep)
                                        + " "
                                        + simpleDateFormat.format(pnr.DepartureDate);
                                // The id starts at the current time truncated to int and grows by
                                // one per notification. It is also the PendingIntent request code,
                                // which keeps each notification's extras separate.
                                showTripNotification(pnr, msgTitle, msg, msg,
                                        notificationId++);
                                // The model holds no row reference, so the row is fetched again by
                                // PnrNumber. If no row matches, no flag is saved and the same
                                // reminder is posted again on the next run while the trip is still
                                // in the window.
                                PnrHistory pnrHistory = new Select()
                                        .from(PnrHistory.class)
                                        .where("PnrNumber=?",
                                                pnr.PnrNumber)
                                        .executeSingle();
                                if (pnrHistory != null) {
                                    // Saving this flag is what limits each PNR to one five-hour
                                    // reminder across runs.
                                    pnrHistory.FiverHourReminder = true;
                                    pnrHistory.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //end of 5 hour before departure time of trip
                //2 hour before departure time of trip
                twoHourNotif:{
                    // Same steps as the five-hour pass, with a window of 6,000,000 to 8,400,000 ms
                    // (1 h 40 min to 2 h 20 min ahead) and the TwoHourReminder flag. A trip can
                    // get both reminders because the two flags are separate.
                    List<PnrModel> pnrModelList = findPnrsDepartingBetween(6000000L,
                            8400000L, currentDate, new Select()
                                    .from(PnrHistory.class)
                                    .where("TwoHourReminder=?", false)
                                    .execute());
                    if (pnrModelList.size() > 0) {
                        for (final PnrModel pnr : pnrModelList) {
                            try {
                                String msgTitle = context.getString(R.string.upcoming_train_trip);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.UK);
                                String msg = context.getString(R.string.train_no) + " "
                                        + pnr.TrainNumber + " "
                                        + context.getString(R.string.schedule_for_departure)
                                        + "\n"
                                        + context.getString(R.string.dep)
                                        + " "
                                        + simpleDateFormat.format(pnr.DepartureDate);
                                showTripNotification(pnr, msgTitle, msg, msg,
                                        notificationId++);
                                PnrHistory pnrHistory = new Select()
                                        .from(PnrHistory.class)
                                        .where("PnrNumber=?",
                                                pnr.PnrNumber)
                                        .executeSingle();
                                if (pnrHistory != null) {
                                    pnrHistory.TwoHourReminder = true;
                                    pnrHistory.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //end of 2 hour before departure time of trip
            }
            List<NewStationAlarm> newStationAlarms = NewStationAlarm.getAll();
            // The service starts only when at least one alarm exists and location permission is
            // granted; a failed start is logged without failing the work.
            if (newStationAlarms != null && newStationAlarms.size() > 0
                    && TrainHelperUtils.hasLocationPermissions(context)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("Alarm", "Alarm");
                    Intent sIntent = new Intent(context, LiveService.class);
                    sIntent.putExtras(bundle);
                    ContextCompat.startForegroundService(context, sIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is returned even when single reminders failed, since those errors are caught
            // inside their own loops.
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            // Only errors outside the inner catches, such as a failing history query, reach this
            // point and mark the work as failed.
            return Result.failure();
        }
    }

    /**
     * There is nothing to release here, because all work runs synchronously inside doWork.
     */
    @Override
    public void onStopped() {
    }

    /**
     * Returns the parsed models of the given rows whose departure lies in [currentTime+startTime,
     * currentTime+endTime], with offsets in milliseconds. A null list gives an empty result, and
     * an exception stops the scan but still returns the matches found so far.
     */
    public final List<PnrModel> findPnrsDepartingBetween(long startTime,
                                                         long endTime, Date currentTime,
                                                         List<PnrHistory> pnrHistories) {
        List<PnrModel> pnrModelsList = new ArrayList<>();
        try {
            if (pnrHistories != null) {
                for (PnrHistory pnrHistory : pnrHistories) {
                    // Parses the stored PnrData into pnrModel; rows that yield no model or no
                    // departure date are skipped by the check below.
                    pnrHistory.setPnrModelFromData(pnrHistory.PnrData);
                    if (pnrHistory.pnrModel != null
                            && pnrHistory.pnrModel.DepartureDate != null
                            && pnrHistory.pnrModel.DepartureDate.after(currentTime)) {
                        long startAlarmTime = currentTime.getTime() + startTime;
                        long endAlarmTime = currentTime.getTime() + endTime;
                        long tripTime = pnrHistory.pnrModel.DepartureDate.getTime();
                        // Both bounds are inclusive, so a departure exactly on either edge
                        // matches.
                        if (tripTime >= startAlarmTime && tripTime <= endAlarmTime) {
                            pnrModelsList.add(pnrHistory.pnrModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pnrModelsList;
    }

    /**
     * Posts one notification that opens MainActivity with the PNR and a PNR_STATUS_CHANGE action
     * as extras. The id names both the notification and the PendingIntent, so posting again with
     * an id already showing replaces that notification.
     */
    public final void showTripNotification(PnrModel pnrModelData,
                                           String contentTitle, String message, String description,
                                           int notificationId) {
        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // intent reaches that instance.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pnrModel", pnrModelData);
        bundle.putSerializable("NotificationAction", MyFirebaseMessagingService.NotificationAction.PNR_STATUS_CHANGE);
        notificationIntent.putExtras(bundle);
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                context, notificationId, notificationIntent, TrainHelperUtils.getPendingIntentFlags());
        String channelId = context.getString(R.string.pnr_trip_reminder_channel_id);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The expanded big-text view shows description and the collapsed line shows message; the
        // worker passes the same string for both.
        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.mipmap.notification_small_icon)
                        .setContentTitle(contentTitle)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(description))
                        .setAutoCancel(true)
                        .setSound(uri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationCompatBuilder
                    .setColor(Color.parseColor("#2473C7"))
                    .setColorized(true);
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs an existing channel. Creating the channel on every
        // call is allowed, and an existing channel keeps the importance the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.pnr_trip_reminder);
            String descriptionNotif = context.getString(R.string.pnr_trip_reminder_des);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(descriptionNotif);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId,
                    notificationCompatBuilder.build());
    }

}
