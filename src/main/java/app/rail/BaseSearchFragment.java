/*
 * Base fragment for search screens that caches its host BaseActivity in onCreate and gives
 * subclasses shared helpers. It tracks one RacingLoadTask at a time: startTask asks the previously
 * tracked task to cancel before starting the new one, and onDestroy cancels whatever is still
 * tracked. Dialog helpers let the user pick a quota, a date from a list or a calendar date, and
 * report errors. onViewCreated forwards to the onViewReady hook for subclasses. Helpers that read
 * activity need onCreate to have run first.
 */
package app.rail;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import app.live.BackgroundTask;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;
import app.progress.RacingLoadTask;
import app.ui.DateSelectListener;
import app.ui.OptionSelectListener;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.MetaData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BaseSearchFragment extends Fragment {
    /**
     * Stays null until onCreate assigns it, so helpers called earlier fail or have their error
     * swallowed.
     */
    public BaseActivity activity;
    public BackgroundTask pendingCallback;
    /**
     * The task most recently started through startTask; cancelled with cancel(false) when it is
     * replaced and again in onDestroy.
     */
    public RacingLoadTask dataTask;

    /**
     * Static so it can be used without a fragment instance. A null meta falls back to an empty
     * MetaData. isFare picks the fare quota pair instead of the general quota pair. The pair's
     * first list is shown and its second holds the matching values, so values must have at least
     * as many entries as keys.
     */
    public static void showQuotaDialog(MetaData meta, Context context, final OptionSelectListener callback, boolean isFare) {
        if (meta == null) {
            meta = new MetaData();
        }
        Pair<List<String>, List<String>> pair = isFare ? meta.getFareQuotaPair() : meta.getQuotaPair();
        final List<String> keys = pair.first;
        final List<String> values = pair.second;
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.select_quota))
                .setAdapter(new ArrayAdapter<>(context, R.layout.simple_dropdown_item_1line, keys),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        OptionSelectListener optionSelectListener = callback;
                        if (optionSelectListener != null) {
                            // which is the row index in keys, so the chosen label and its value
                            // come from the same position in both lists; with a null callback a
                            // click only dismisses the dialog.
                            optionSelectListener.onOptionSelected(new DataKeyValue(keys.get(which), values.get(which)), which);
                        }
                    }
                }).create().show();
    }

    public boolean isNetworkAvailable() {
        BaseActivity baseActivity = activity;
        // Throws NullPointerException if called before onCreate has set activity.
        Objects.requireNonNull(baseActivity);
        return TrainHelperUtils.isNetworkAvailable(baseActivity);
    }

    /**
     * With checkNetwork false the connectivity check is skipped. For example, startTask(t, true)
     * while offline shows the internet message, never runs t and leaves the current dataTask
     * untouched.
     */
    public void startTask(RacingLoadTask task, boolean checkNetwork) {
        if (!checkNetwork || isNetworkAvailable()) {
            // The old task is asked to cancel before the field is overwritten, because afterwards
            // nothing would reference it for cancellation.
            if (dataTask != null) {
                dataTask.cancel(false);
            }
            dataTask = task;
            TaskExecutor.execute(task);
            return;
        }
        showError(getString(R.string.internet_message));
    }

    public void setScreenName(String name) {
        // Any failure, such as a null activity or analytics object, is printed and ignored so a
        // screen name can never break the screen.
        try {
            activity.analytics.setCurrentScreen(activity, name, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDateChoices(OptionSelectListener callback, List<String> labels) {
        String message = getString(R.string.select_date);
        // SingleChoiceListener reports only the index with a null key-value, so the callback must
        // map the index back to labels itself.
        new AlertDialog.Builder(activity).setTitle(message).setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, labels), new SingleChoiceListener(this, callback)).create().show();
    }

    public void showDatePicker(final DateSelectListener callback, Date oldDate) {
        // The dialog opens on oldDate when given, otherwise on today; the fields read are
        // Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH.
        Calendar calendar = Calendar.getInstance();
        if (oldDate != null) {
            calendar.setTimeInMillis(oldDate.getTime());
        }
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (callback != null) {
                    // Starts from the current instant and overwrites only year, month and day, so
                    // the returned Date keeps the current time of day rather than midnight.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(1, year);
                    calendar.set(2, month);
                    calendar.set(5, dayOfMonth);
                    callback.onDateSelected(calendar.getTime());
                }
            }
        }, year, month, day).show();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses override onViewReady for view setup instead of onViewCreated.
        onViewReady(view);
    }

    public boolean shouldRetry() {
        return false;
    }

    public void onViewReady(View view) {
    }

    public void showError(String message) {
        // Errors while building or showing the dialog, for example after the activity is gone, are
        // printed and swallowed.
        try {
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.message)).setMessage(message).setPositiveButton(17039370, (DialogInterface.OnClickListener) null).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds base_menu, whose share item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.base_menu, menu);
    }

    public void onDestroy() {
        super.onDestroy();
        if (dataTask != null) {
            dataTask.cancel(false);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home pops the back stack or finishes the activity and consumes the event; share takes a
        // screenshot but still falls through to the superclass.
        if (id == android.R.id.home) {
            BaseActivity.popBackOrFinish(activity);
            return true;
        } else if (id == R.id.menu_item_share) {
            TrainHelperUtils.takeScreenshot(activity);
        }
        return super.onOptionsItemSelected(item);
    }
}
