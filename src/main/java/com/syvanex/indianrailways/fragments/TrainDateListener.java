/*
 * Applies a date picked in LiveDateChooser to LiveTrainOptimized. When the picked day differs from
 * currentDate, it stores the new date and looks up the LiveSetting saved for this train on that
 * exact day. It restores that setting's location mode if one is found, and then reapplies the
 * mode.
 */
package com.syvanex.indianrailways.fragments;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.databaseModels.LiveSetting;
import com.syvanex.indianrailways.helperViews.LiveDateChooser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.live.TrainHelperUtils;

public class TrainDateListener implements LiveDateChooser.DateChosenListener {
    public final LiveTrainOptimized screen;

    public TrainDateListener(LiveTrainOptimized screen) {
        this.screen = screen;
    }

    @Override
    public void onDateSelected(Date dateTime) {
        if (dateTime != null) {
            boolean isSame = true;
            Date currentDate = this.screen.currentDate;
            Date selectedDate = dateTime;
            // Formatting and then parsing with dd MMM yyyy drops the time, so 5 Mar 09:00 and 5
            // Mar 22:00 compare equal. If parsing fails, the full Dates, times included, are
            // compared instead.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

            // compare the days only, ignoring the time of day
            try {
                currentDate = dateTimeFormat.parse(dateTimeFormat.format(currentDate));
                selectedDate = dateTimeFormat.parse(dateTimeFormat.format(dateTime));
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }

            if (currentDate.compareTo(selectedDate) != 0)
                isSame = false;

            if (!isSame) {
                // The picked dateTime is stored with its time; only the lookup key below goes
                // through clearTime.
                this.screen.currentDate = dateTime;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.screen.currentDate);
                TrainHelperUtils.clearTime(calendar);
                // Unlike LiveDataLoadTask's range query, StartDate must match exactly. With no
                // match the current locationMode is kept and still reapplied with true.
                LiveSetting liveSetting = new Select().from(LiveSetting.class).where("TrainNumber=? and StartDate=?", this.screen.liveTrain.TrainNumber, calendar.getTimeInMillis()).executeSingle();
                if (liveSetting != null) {
                    this.screen.locationMode = LiveTrainOptimized.parseLocationMode(this.screen, liveSetting.mode);
                }

                this.screen.setLocationMode(this.screen.locationMode, true);
            }
        }
    }
}
