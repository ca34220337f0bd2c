/*
 * Stores each looked-up PNR as one row keyed by its number, keeping the raw status JSON in PnrData
 * and parsing it into pnrModel on demand. getAll and getPnrModelFromNumber read rows and fill
 * pnrModel through setPnrModelFromData. getPnrData fetches the status in the background for rows
 * that have no data yet, and reports progress and completion to the adapter callback. save turns
 * the model back into JSON and keeps the reminder flags of an existing row with the same number.
 * getDepartureDate and isPreviousTrip work out from the model, or from the matching PnrMessages
 * row, whether the journey is over.
 */
package com.syvanex.indianrailways.databaseModels;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.models.PnrModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.adapter.PnrHistoryAdapter;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;

@Table(name = "PnrHistory")
public class PnrHistory extends Model {
    /**
     * One static lock shared by every PnrHistory instance, so at most one fetchPnrStatus call runs
     * at a time even when several rows refresh together.
     */
    private static final Object lock = new Object();
    public PnrModel pnrModel;
    /**
     * The column is unique with REPLACE, so inserting a second row with the same number replaces
     * the stored one instead of failing.
     */
    @Column(name = "PnrNumber", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, notNull = true)
    public String PnrNumber;
    @Column(name = "PnrData")
    public String PnrData;
    @Column(name = "FiverHourReminder")
    public boolean FiverHourReminder;
    @Column(name = "TwoHourReminder")
    public boolean TwoHourReminder;
    /**
     * This field and the three below are not columns; they only hold list and UI state for the
     * current session.
     */
    public boolean insertedNew;
    public String heading;
    public PnrHistoryAdapter.OperationFinished operationFinished;
    public boolean showProgress;

    public static List<PnrHistory> getAll(boolean insertNewCount) {
        List<PnrHistory> list = new Select().from(PnrHistory.class)
                .orderBy("Id DESC")
                .execute();

        // Counts rows with no data yet; only the first three in Id-descending order, the newest,
        // are flagged, so five unfetched rows give three flags.
        int newCount = 0;
        if (list != null) {
            for (PnrHistory history : list) {
                history.setPnrModelFromData(history.PnrData);
                if (insertNewCount && TextUtils.isEmpty(history.PnrData)) {
                    if (newCount < 3)
                        history.insertedNew = true;
                    newCount++;
                }
            }
        }
        return list;
    }

    public static PnrModel getPnrModelFromNumber(String number) {
        PnrHistory pnrHistory = new Select().from(PnrHistory.class)
                .where("PnrNumber=?", number)
                .executeSingle();
        if (pnrHistory != null) {
            pnrHistory.setPnrModelFromData(pnrHistory.PnrData);
            return pnrHistory.pnrModel;
        }
        return null;
    }

    /**
     * Prefers the parsed model's date and falls back to the PnrMessages row with the same number;
     * returns null when neither has one or a query throws.
     */
    public Date getDepartureDate() {
        try {
            if (pnrModel != null && pnrModel.DepartureDate != null)
                return pnrModel.DepartureDate;
            PnrMessages messages = new Select().from(PnrMessages.class)
                    .where("PnrNumber=?", PnrNumber)
                    .executeSingle();
            if (messages != null && messages.DepartureDate != null)
                return messages.DepartureDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    public void getPnrData(PnrHistoryAdapter.OperationFinished operationFinished) {
        this.operationFinished = operationFinished;
        // Skips the fetch when one is already running, when data is already stored, or when there
        // is no network.
        if (!showProgress && TextUtils.isEmpty(PnrData) && TrainHelperUtils.isNetworkAvailable(MyApplication.appContext)) {
            TaskExecutor.execute(new AsyncTask<Void, Void, Pair<String, String>>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    try {
                        // Set before the background work starts, so a second getPnrData call made
                        // meanwhile fails the guard above.
                        showProgress = true;
                        PnrHistory.this.operationFinished.onProgressChanged(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public Pair<String, String> doInBackground(Void... params) {
                    synchronized (lock) {
                        try {
                            return MyApplication.getClient().fetchPnrStatus(PnrNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }

                @Override
                public void onPostExecute(Pair<String, String> st) {
                    super.onPostExecute(st);
                    try {
                        // Cleared whether or not the fetch worked, so the row stops showing as new
                        // once an attempt has finished.
                        insertedNew = false;
                        showProgress = false;
                        PnrHistory.this.operationFinished.onProgressChanged(false);
                        // The result is parsed and saved only when the pair's first element is
                        // empty; a null pair or a non-empty first element leaves the row
                        // unchanged, but the callback still fires.
                        if (st != null && TextUtils.isEmpty(st.first)) {
                            pnrModel = new Gson().fromJson(st.second, PnrModel.class);
                            save();
                        }
                        PnrHistory.this.operationFinished.onOperationFinished();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isPreviousTrip() {
        try {
            // True only when the departure is more than 24 hours in the past; a departure 30 hours
            // ago gives true, one 10 hours ago false, and a null date throws and is caught as
            // false.
            return (Calendar.getInstance().getTime().getTime() - 24 * 60 * 60 * 1000) > getDepartureDate().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Long save() {
        // Converts the model to JSON only when PnrData is null, so a string that is already set is
        // never overwritten.
        if (PnrData == null && pnrModel != null)
            PnrData = new Gson().toJson(pnrModel);
        try {
            // For a row not yet saved, copies the reminder flags from a stored row with the same
            // number, because the REPLACE conflict would otherwise drop them.
            if (getId() == null) {
                PnrHistory pnrHistory = new Select().from(PnrHistory.class)
                        .where("PnrNumber=?", PnrNumber)
                        .executeSingle();
                if (pnrHistory != null) {
                    this.FiverHourReminder = pnrHistory.FiverHourReminder;
                    this.TwoHourReminder = pnrHistory.TwoHourReminder;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.save();

    }

    public void setPnrModelFromData(String data) {
        try {
            // Parses only when no model is set yet, so an existing model is kept; bad JSON is
            // logged and leaves pnrModel null.
            if (pnrModel == null && !TextUtils.isEmpty(data))
                pnrModel = new Gson().fromJson(data, PnrModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
