/*
 * Saves a station alarm when the dialog button is clicked. It copies the train, the chosen station
 * and the minutes-before value from AlarmScreen into a NewStationAlarm record and stores it. It
 * then starts LiveService in the foreground, gives the new row id to the live-train fragment as
 * its pending alarm, and leaves the screen. The last-station code and the coordinates are written
 * only when a last station was given.
 */
package com.syvanex.indianrailways.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.services.LiveService;

import java.util.Calendar;

import app.live.TrainHelperUtils;

public class AlarmSaveListener implements DialogInterface.OnClickListener {
    /**
     * lastStation may be null; location is read only when lastStation is non-null.
     */
    public final LiveListModel.LiveRoute firstStation, lastStation;
    public final LatLng location;
    public final AlarmScreen screen;

    public AlarmSaveListener(AlarmScreen screen, LiveListModel.LiveRoute firstStation, LiveListModel.LiveRoute lastStation, LatLng location) {
        this.screen = screen;
        this.firstStation = firstStation;
        this.lastStation = lastStation;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            NewStationAlarm alarm = new NewStationAlarm();
            alarm.TrainNumber = this.screen.liveListModel.TrainNumber;
            alarm.TrainName = this.screen.liveListModel.TrainName;
            Calendar calendar = Calendar.getInstance();
            // Only the day of the run is stored: the screen's start date goes through
            // TrainHelperUtils.clearTime before it is read back as StartDate.
            calendar.setTime(this.screen.trainStartDate);
            TrainHelperUtils.clearTime(calendar);
            alarm.StartDate = calendar.getTime();
            alarm.BeforeMinute = this.screen.minutesBefore();
            alarm.StationCode = this.screen.selectedRoute.StationCode;
            alarm.StationName = this.screen.selectedRoute.StationName;
            alarm.AlarmFirstStation = firstStation.StationCode;
            if (this.lastStation != null) {
                alarm.AlarmLastStation = this.lastStation.StationCode;
                alarm.AlarmLatitude = this.location.latitude;
                alarm.AlarmLongitude = this.location.longitude;
            }
            // The whole live model is kept with the alarm as a serialized string.
            alarm.LiveListModelMaker = LiveListModelMaker.serializeLiveListModel(this.screen.liveListModel);
            // save() assigns the row id, so the AlarmModel below can only be built after this
            // call.
            alarm.save();
            // A failure to start the service is logged and swallowed, so the alarm stays saved and
            // the screen still closes.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("Alarm", "Alarm");
                Intent intent = new Intent(this.screen.activity, LiveService.class);
                intent.putExtras(bundle);
                ContextCompat.startForegroundService(this.screen.activity, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The listener is cast to LiveTrainOptimized.AlarmListener; if that cast throws, the
            // outer catch logs it and popBackOrFinish is skipped.
            if (this.screen.listener != null) {
                AlarmModel alarmModel = new AlarmModel();
                alarmModel.Id = (int) alarm.getId().longValue();
                ((LiveTrainOptimized.AlarmListener) this.screen.listener).fragment.pendingAlarm = alarmModel;
            }
            BaseActivity.popBackOrFinish(this.screen.activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
