/*
 * Loads a train's live running model in the background and then sets up LiveTrainOptimized from
 * it. The background step takes the model from the screen's cache or from TrainHelperUtils. The
 * post step picks the running date and restores a saved LiveSetting location mode. It also starts
 * a location fetch and, when the arguments ask for it, shows an alarm or opens the alarm screen.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.databaseModels.LiveSetting;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;

import java.util.Calendar;
import java.util.Date;

import app.live.BackgroundTask;
import app.live.SaveLiveOfflineTask;
import app.live.TrainHelperUtils;
import app.rail.ResetFlagRunnable;

public class LiveDataLoadTask extends BackgroundTask {
    public final LiveTrainOptimized screen;
    public final Bundle args;

    public LiveDataLoadTask(LiveTrainOptimized screen, Bundle args) {
        this.screen = screen;
        this.args = args;
    }

    @Override
    public void onPreExecute2() {
        // stopped stays true through the load; the delayed runnable is posted at the end of
        // onPostExecute2.
        this.screen.stopped = true;
        this.screen.progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground2() {
        String trainNumber = this.args.getString("trainNumber");

        // The cached model is reused only when its train number equals the "trainNumber" argument.
        if (this.screen.cachedModel != null && !TextUtils.isEmpty(this.screen.cachedModel.TrainNumber) && this.screen.cachedModel.TrainNumber.equals(trainNumber))
            this.screen.liveTrain = this.screen.cachedModel;

        // The cache is used at most once: it is cleared whether or not it matched, so a later load
        // cannot pick it up.
        this.screen.cachedModel = null;

        // A liveTrain already on the screen is kept; the fetch runs only when neither it nor a
        // matching cache is present.
        if (this.screen.liveTrain == null)
            this.screen.liveTrain = TrainHelperUtils.getLiveTrainModel(trainNumber);

        return null;
    }

    @Override
    public void onPostExecute2(Object aVoid) {
        try {
            this.screen.progressIndicator.setVisibility(View.GONE);

            if (this.screen.liveTrain != null) {
                Date currentDate = TrainHelperUtils.getCurrentRunningDate(this.screen.liveTrain);
                if (currentDate != null)
                    this.screen.currentDate = currentDate;

                // An explicit "DepartingDate" argument overrides the running date worked out
                // above.
                Date date = (Date) this.args.getSerializable("DepartingDate");
                if (date != null)
                    this.screen.currentDate = date;

                // days stays 2 when the route list is empty or the last station's Day is not an
                // integer; a last station on Day "3" gives 3.
                int days = 2;
                try {
                    LiveListModel.LiveRoute lastStation = this.screen.liveTrain.routes.get(this.screen.liveTrain.routes.size() - 1);
                    String trainNumber = this.screen.liveTrain.TrainNumber;
                    String trainName = this.screen.liveTrain.TrainName;
                    (new Thread(new SaveLiveOfflineTask(trainNumber, trainName))).start();
                    days = Integer.parseInt(lastStation.Day);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                LiveTrainOptimized.LocationMode mode = LiveTrainOptimized.LocationMode.INTERNET; //default

                Calendar calendar = Calendar.getInstance();
                TrainHelperUtils.clearTime(calendar);
                // The lower bound is today, passed through clearTime, minus days. With days = 3,
                // any setting whose StartDate is three days back or later matches, and the highest
                // Id wins.
                calendar.add(Calendar.DAY_OF_YEAR, -days);
                LiveSetting liveSetting = new Select().from(LiveSetting.class).where("TrainNumber=? and StartDate >= ?", this.screen.liveTrain.TrainNumber, calendar.getTimeInMillis()).orderBy("Id DESC").executeSingle();

                // A saved setting is applied only when no DepartingDate was passed; an explicit
                // date keeps INTERNET mode.
                if (date == null && liveSetting != null) {
                    this.screen.currentDate = liveSetting.StartDate;
                    mode = LiveTrainOptimized.parseLocationMode(this.screen, liveSetting.mode);
                }

                this.screen.setLocationMode(mode, false);
                LiveTrainOptimized.fetchLocationOnce(this.screen);
                AlarmModel alarmModel = (AlarmModel) this.args.getSerializable("alarmModel");
                if (alarmModel != null)
                    LiveTrainOptimized.showAlarm(this.screen, alarmModel);
                if (this.args.getBoolean("alarmScreen", false)) {
                    // The flag is cleared in the same Bundle, so a later reload with these args
                    // does not open the alarm screen again.
                    this.args.putBoolean("alarmScreen", false);
                    this.screen.openAlarmScreen();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is posted outside the try, so it runs after a delay of 1000 ms even when the post
        // step throws.
        this.screen.handler.postDelayed(new ResetFlagRunnable(this), 1000);
    }
}
