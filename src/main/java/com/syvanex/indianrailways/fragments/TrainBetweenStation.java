/*
 * Collects a source station, a destination station and an optional travel date, then searches the
 * local train database for trains between them. Stations chosen in StationSearch come back through
 * listeners and are drawn on the rows in onCreateView. Earlier choices, and a saved date that is
 * not yet past, are restored from SearchHistory as Gson JSON. Submit checks the pair, runs
 * TrainDatabaseHelper.searchTrainsBetween in a ProgressLoadTask, and on success saves the choices
 * and opens TrainList with the resulting Train. The "option" argument changes only the toolbar
 * title.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.SearchTrainOffline;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.rail.BaseSearchFragment;
import database.TrainDatabaseHelper;
import app.live.TrainHelperUtils;
import app.ui.DateSelectListener;
import app.progress.ProgressLoadTask;
import tasks.AsyncTaskBase;

public class TrainBetweenStation extends BaseSearchFragment {
    public static final int DEFAULT_REQUEST_CODE = 0;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.sourceContainer)
    public View sourceContainer;
    @BindView(R.id.destinationContainer)
    public View destinationContainer;
    @BindView(R.id.date)
    public TextView date;
    public View rootView;
    @BindView(R.id.dateDesc)
    public TextView dateDesc;
    @BindView(R.id.cross)
    public View cross;
    /**
     * Wrappers for the source and destination rows; their text comes from fromStation and
     * toStation through StationSearchAdapter.getCodeAndName.
     */
    public SetStationViewHolder fromHolder;
    public SetStationViewHolder toHolder;
    /**
     * Null means no date is chosen. Submit copies this value onto the Train, and in that case it
     * saves null to history.
     */
    public Date travelDate;
    /**
     * Set by the StationSearch listeners and by the swap action, restored from history on first
     * view creation, and checked before submit.
     */
    public Stations fromStation;
    public Stations toStation;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new TrainBetweenStation();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once; later calls reuse rootView with its selections and only detach it from its
        // old parent. The title and station labels below are set on every call, so a station
        // chosen in StationSearch is drawn here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_between_stations, container, false);
            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);

            fromHolder = new SetStationViewHolder(sourceContainer, getString(R.string.from_station), getString(R.string.from_station));
            toHolder = new SetStationViewHolder(destinationContainer, getString(R.string.to_station), getString(R.string.to_station));

            // Restores the last source station from the JSON SearchHistory returns for this key;
            // missing or bad JSON leaves fromStation null.
            try {
                String json = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_from));
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    fromStation = gson.fromJson(json, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String json = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_to));
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    toStation = gson.fromJson(json, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Resets the date row first, so it shows the placeholder when no usable saved date
            // exists.
            updateDateView(null);

            // A saved date is compared with today at midnight and shown again only if it is today
            // or later; a saved date of yesterday is dropped, while one of today is kept.
            try {
                String json = SearchHistory.setSearchHistoryText(getString(R.string.train_between_date));
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    Date date = gson.fromJson(json, Date.class);
                    Calendar calendar = Calendar.getInstance();
                    TrainHelperUtils.clearTime(calendar);
                    // restore the saved date only if it is not in the past
                    if (date.compareTo(calendar.getTime()) >= 0) {
                        updateDateView(date);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TrainHelperUtils.loadBannerAd(activity, adContainerView);

            activity.loadPopularStations(null);
            activity.fetchNearbyStations(null);


            setScreenName("Train bw Station");
            SearchTrainOffline.deleteExpired();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // The title defaults to the find-trains text and stays so when there is no argument bundle
        // or no "option" in it.
        String title = getString(R.string.find_trains);
        Bundle bundle = getArguments();
        if (bundle != null) {
            TrainOption option = (TrainOption) bundle.getSerializable("option");
            if (option != null) {
                switch (option) {
                    case FIND_TRAIN:
                        title = getString(R.string.find_trains);
                        break;
                    case FARE_ENQUIRY:
                        title = getString(R.string.fare_enquiry);
                        break;
                    case SEAT_AVAILABILITY:
                        title = getString(R.string.seat_availability);
                        break;
                    case BOOK_TICKET:
                        title = getString(R.string.b_ticket);
                        break;
                }
            }
        }

        try {
            if (fromStation != null) {
                fromHolder.setNewText(StationSearchAdapter.getCodeAndName(fromStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (toStation != null) {
                toHolder.setNewText(StationSearchAdapter.getCodeAndName(toStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.setSupportActionBar(toolbar);
        ActionBar appBar = activity.getSupportActionBar();
        appBar.setDisplayHomeAsUpEnabled(true);
        appBar.setTitle(title);

        return rootView;
    }

    @OnClick({R.id.submit, R.id.dateContainer, R.id.switchStation, R.id.sourceContainer, R.id.destinationContainer, R.id.cross})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Checks run in order: missing source, missing destination, then equal station
                // codes. Only a valid pair starts the database search.
                if (fromStation == null) {
                    showError(getString(R.string.enter_source));
                } else if (toStation == null) {
                    showError(getString(R.string.enter_destination));
                } else if (fromStation.StationCode.equals(toStation.StationCode)) {
                    showError(getString(R.string.sr_ds_can_not_same));
                } else {
                    ProgressLoadTask<Pair<String, Train>> asyncTask = new ProgressLoadTask<Pair<String, Train>>(activity, new AsyncTaskBase<Pair<String, Train>>() {

                        @Override
                        public Pair<String, Train> doInBackground() {
                            // The no-direct-trains error stands unless the helper returns a Train.
                            // An error text from the helper replaces it, and an exception keeps
                            // it. The helper's (Train, error) pair is turned into (error, Train)
                            // for onPostExecute.
                            String error = getString(R.string.no_direct_trains);
                            try {
                                TrainDatabaseHelper db = TrainDatabaseHelper.getInstance();
                                Pair<Train, String> data = db.searchTrainsBetween(fromStation.StationCode, toStation.StationCode, TrainHelperUtils.shouldShowCovid());
                                if (data != null) {
                                    if (data.first != null) {
                                        return new Pair<String, Train>(null, data.first);
                                    } else if (data.second != null) {
                                        error = data.second;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return new Pair<String, Train>(error, null);
                        }

                        @Override
                        public void onPostExecute(Pair<String, Train> data) {
                            // Nothing happens once the fragment is no longer visible. A non-empty
                            // error is shown. Otherwise the stations and date are saved for next
                            // time, and TrainList opens with the Train, whose date is set to
                            // travelDate.
                            if (isVisible()) {
                                if (!TextUtils.isEmpty(data.first)) {
                                    showError(data.first);
                                } else {
                                    activity.app.showAdIfReady(activity);
                                    try {
                                        if (fromStation != null) {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), new Gson().toJson(fromStation));
                                        }
                                        if (toStation != null) {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), new Gson().toJson(toStation));
                                        }
                                        if (travelDate != null) {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.train_between_date), new Gson().toJson(travelDate));
                                        } else {
                                            // Storing null clears an earlier saved date when no
                                            // date is chosen now.
                                            SearchHistory.saveSearchHistoryText(getString(R.string.train_between_date), null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Train item = data.second;
                                    item.date = travelDate;
                                    Bundle trainListArgs = new Bundle();
                                    trainListArgs.putSerializable("train", item);
                                    Fragment fragment = new TrainList();
                                    fragment.setArguments(trainListArgs);
                                    BaseActivity.replaceFragment(activity, fragment, true);
                                }
                            }
                        }
                    });
                    // Any earlier submit task is flagged cancelled and replaced, so after repeated
                    // taps pendingCallback holds only the newest task.
                    if (pendingCallback != null) {
                        pendingCallback.cancelled = true;
                    }
                    pendingCallback = asyncTask;
                    asyncTask.execute2();
                }
                break;

            case R.id.switchStation:
                try {
                    // Swaps the two stations. Both rows are blanked first, so a side that is now
                    // null does not keep its old text, and then each non-null side is drawn again.
                    Stations temp = toStation;
                    toStation = fromStation;
                    fromStation = temp;
                    fromHolder.setNewText(new android.util.Pair<String, String>("", ""));
                    toHolder.setNewText(new android.util.Pair<String, String>("", ""));
                    if (fromStation != null) {
                        fromHolder.setNewText(StationSearchAdapter.getCodeAndName(fromStation));
                    }
                    if (toStation != null) {
                        toHolder.setNewText(StationSearchAdapter.getCodeAndName(toStation));
                    }
                    // A null side stores null, which clears its saved value.
                    SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), fromStation != null ? new Gson().toJson(fromStation) : null);
                    SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), toStation != null ? new Gson().toJson(toStation) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens StationSearch with the source hint. The chosen station becomes fromStation and
            // is saved as a recent station, and onCreateView draws it on the row.
            case R.id.sourceContainer:
                Bundle fromArgs = new Bundle();
                fromArgs.putString("hint", getString(R.string.or_city_or_station));
                BaseActivity.commitFragment(activity, StationSearch.newInstance(fromArgs, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations model) {
                        fromStation = model;
                        TrainHelperUtils.saveRecentStation(model);
                    }
                }), true, true, 2);
                break;

            // Same flow for the destination, filling toStation.
            case R.id.destinationContainer:
                Bundle toArgs = new Bundle();
                toArgs.putString("hint", getString(R.string.ds_city_or_station));
                BaseActivity.commitFragment(activity, StationSearch.newInstance(toArgs, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations model) {
                        toStation = model;
                        TrainHelperUtils.saveRecentStation(model);
                    }
                }), true, true, 2);
                break;

            case R.id.dateContainer:
                // The picker opens on the current travelDate, and the chosen date goes through
                // updateDateView.
                showDatePicker(new DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        updateDateView(date);
                    }
                }, travelDate);
                break;

            // Removes the chosen date and returns the row to its placeholder.
            case R.id.cross:
                updateDateView(null);
                break;

            default:
                break;
        }
    }

    /**
     * Sets travelDate and redraws the date row. Today and the date are both cut to midnight before
     * comparing, so the label is today, tomorrow when the date is exactly one day later, or else
     * the English weekday name such as Monday. The cross shows only while a date is set, and a
     * null date shows the placeholder text.
     */
    public final void updateDateView(Date date) {
        travelDate = date;
        if (date != null) {
            this.date.setText(TrainHelperUtils.formatDate(date, 5));
            String value;
            Calendar calendar = Calendar.getInstance();
            TrainHelperUtils.clearTime(calendar);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            TrainHelperUtils.clearTime(dateCalendar);
            if (calendar.getTimeInMillis() == dateCalendar.getTimeInMillis()) {
                value = getString(R.string.today);
            } else if (calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS == dateCalendar.getTimeInMillis()) {
                value = getString(R.string.tomorrow);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.UK);
                value = format.format(dateCalendar.getTime());
            }
            dateDesc.setText(value);
            cross.setVisibility(View.VISIBLE);
        } else {
            this.date.setText(getString(R.string.date));
            cross.setVisibility(View.GONE);
            dateDesc.setText("");
        }
    }

    /**
     * Read from the "option" argument to choose the toolbar title; each value maps to its own
     * title string.
     */
    public enum TrainOption {
        FIND_TRAIN, SEAT_AVAILABILITY, FARE_ENQUIRY, BOOK_TICKET
    }
}
