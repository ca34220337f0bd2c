/*
 * Shows a dialog asking on which day a train began its run, offering today, yesterday, the day
 * before yesterday, tomorrow, or a date from a calendar picker. The constructor does all the work:
 * it inflates the layout, lets ButterKnife fill the bound views, labels each radio button with its
 * date and keeps those dates in fields. Checking a fixed option passes its date to the listener
 * and closes the dialog. The calendar option does the same once a date is set in the picker.
 * Cancel closes the dialog without any callback.
 */
package com.syvanex.indianrailways.helperViews;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.TrainDateListener;
import com.syvanex.indianrailways.models.LiveListModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Creating an instance shows the dialog at once; no other method has to be called.
 */
public class LiveDateChooser {


    @BindView(R.id.whenDidStart)
    public TextView whenDidStart;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    public AlertDialog dialog;
    /**
     * Set in the constructor by shifting the current moment by whole days, so each one keeps the
     * current time of day; the radio listener reads them later.
     */
    public Date todayDate, yesterdayDate, dayBeforeYesterdayDate, tomorrowDate;
    /**
     * When null, a choice just closes the dialog.
     */
    public DateChosenListener dateListener;


    /**
     * From list, only the first route's station name is used, and only for the heading.
     */
    public LiveDateChooser(final Activity activity, LiveListModel list, DateChosenListener dateListener) {

        this.dateListener = dateListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.live_date_chooser, null);
        ButterKnife.bind(this, view);
        builder.setView(view);


        // An empty or missing route list throws here; the exception is printed and the heading
        // keeps whatever text the layout gives it.
        try {
            whenDidStart.setText(activity.getString(R.string.when_did_train_start) +
                    " " + list.routes.get(0).StationName + "?");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Locale.UK gives English day abbreviations whatever the device language, so a label
        // reads, for example, "Mon 05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd", Locale.UK);

        // One Calendar is moved step by step, and each assignment inside format stores the date
        // that its label shows.
        Calendar c = Calendar.getInstance();
        ((RadioButton) radioGroup.findViewById(R.id.today)).setText
                (activity.getString(R.string.today) + " (" +
                        simpleDateFormat.format(todayDate = c.getTime()) + ")");
        c.add(Calendar.DAY_OF_YEAR, -1);
        ((RadioButton) radioGroup.findViewById(R.id.yesterday)).setText(activity.getString(R.string.yesterday) + " (" +
                simpleDateFormat.format(yesterdayDate = c.getTime()) + ")");
        c.add(Calendar.DAY_OF_YEAR, -1);
        ((RadioButton) radioGroup.findViewById(R.id.dayBeforeYesterday)).setText(activity.getString(R.string.day_before_yesterday) +
                " (" + simpleDateFormat.format(dayBeforeYesterdayDate = c.getTime()) + ")");

        // Adding 3 moves from two days back to tomorrow: with today the 10th, the steps give 10,
        // 9, 8 and then 11.
        c.add(Calendar.DAY_OF_YEAR, 3);
        ((RadioButton) radioGroup.findViewById(R.id.tomorrow)).setText(activity.getString(R.string.tomorrow) +
                " (" + simpleDateFormat.format(tomorrowDate = c.getTime()) + ")");

        // This listener only runs on user taps after show, by which time dialog has been assigned
        // further down.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.today:
                        if (LiveDateChooser.this.dateListener != null) {
                            ((TrainDateListener) LiveDateChooser.this.dateListener).onDateSelected(todayDate);
                        }
                        dialog.dismiss();
                        break;
                    case R.id.yesterday:
                        if (LiveDateChooser.this.dateListener != null) {
                            ((TrainDateListener) LiveDateChooser.this.dateListener).onDateSelected(yesterdayDate);

                        }
                        dialog.dismiss();
                        break;
                    case R.id.dayBeforeYesterday:
                        if (LiveDateChooser.this.dateListener != null) {
                            ((TrainDateListener) LiveDateChooser.this.dateListener).onDateSelected(dayBeforeYesterdayDate);
                        }
                        dialog.dismiss();
                        break;
                    case R.id.tomorrow:
                        if (LiveDateChooser.this.dateListener != null) {
                            ((TrainDateListener) LiveDateChooser.this.dateListener).onDateSelected(tomorrowDate);
                        }
                        dialog.dismiss();
                        break;
                    // The picker opens on today; Calendar months are zero-based, which is the form
                    // DatePickerDialog takes and returns.
                    case R.id.chooseCalendar:
                        Calendar cal = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // Only year, month and day are replaced, so the picked date keeps
                                // the current time of day, like the fixed options; the chooser is
                                // then dismissed as well.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, month);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                if (LiveDateChooser.this.dateListener != null) {
                                    ((TrainDateListener) LiveDateChooser.this.dateListener).onDateSelected(c.getTime());
                                }
                                dialog.dismiss();
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.setTitle(activity.getString(R.string.select_date));
                        datePickerDialog.show();
                        break;
                }
            }
        });

        // With a null click handler, Cancel only closes the dialog and no date is reported.
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives the chosen start date; the dialog casts it to TrainDateListener.
     */
    public interface DateChosenListener {
        void onDateSelected(Date date);
    }
}
