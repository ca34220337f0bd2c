/*
 * Shows the trains arriving at and departing from one station, from a LiveStationModel passed in
 * the arguments under "liveStationModel", as a heading, a searchable list and an empty-state view.
 * The view is built once and reused; on that first build the argument data is drawn at once and,
 * if a network is available, a RacingLoadTask around a LiveStationLoader is started. refreshTrains
 * draws everything from stationModel and can run again, and tapping a row with a train number
 * starts a LiveTrainLoader. formatDelay is a static helper that turns delay codes into text.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.LiveStationAdapter;
import com.syvanex.indianrailways.models.LiveStationModel;

import database.TrainDatabaseHelper;
import app.live.ItemClickListener;
import app.live.LiveTrainLoader;
import app.live.TrainHelperUtils;
import app.progress.RacingLoadTask;
import app.rail.LiveStationLoader;
import app.rail.SearchableTrainListFragment;

public class LiveStationDetail extends SearchableTrainListFragment {
    @BindView(R.id.heading)
    public TextView heading;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.errorText)
    public TextView errorText;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.progressBar)
    public View progressBar;
    public LiveStationAdapter adapter;
    public LiveStationModel stationModel;
    public View rootView;
    @BindView(R.id.empty_state_view)
    public View empty_state_view;
    @BindView(R.id.empty_state_message)
    public TextView empty_state_message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A saved rootView means the fragment is being shown again, so the setup and the load are
        // not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_station_detail, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
            // The progress bar and empty state start hidden; refreshTrains shows the empty state
            // again when the list has no trains.
            progressBar.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            empty_state_message.setText(getString(R.string.no_train_found));
            empty_state_view.setVisibility(View.GONE);
            Bundle savedDataBundle = getArguments();
            if (savedDataBundle != null) {
                stationModel = (LiveStationModel) savedDataBundle.getSerializable("liveStationModel");
            }
            // The passed-in data is drawn before any load, so the list is filled even when the
            // network check fails.
            refreshTrains();
            if (TrainHelperUtils.isNetworkAvailable(activity)) {
                startTask(new RacingLoadTask<>(activity, new LiveStationLoader(this), true, true), true);
            } else {
                Toast.makeText(activity, getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            }
            setScreenName("Live Station Detail");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_station_info));
        return rootView;
    }


    /**
     * Does nothing without stationModel. With 3 trains and a via station the heading reads 3, the
     * trains_arriving_departing text, the station name, the and_going_towards text, the via name,
     * then in_next, 8 and hours; with no trains it starts with the no string.
     */
    public final void refreshTrains() {
        if (stationModel != null) {
            try {
                heading.setText("");
                if (stationModel.StationFromCode != null) {
                    String text = getString(R.string.no);
                    // An empty list shows the empty-state view and keeps the no string in place of
                    // a count.
                    if (stationModel.liveStationModels.size() > 0) {
                        text = String.valueOf(stationModel.liveStationModels.size());
                        empty_state_view.setVisibility(View.GONE);
                    } else {
                        empty_state_view.setVisibility(View.VISIBLE);
                    }
                    // A station code missing from the database makes getStation's result
                    // throw here. The catch below then leaves the heading blank, because it was
                    // cleared first.
                    text += " " + getString(R.string.trains_arriving_departing) + " " + TrainDatabaseHelper.getInstance().getStation(stationModel.StationFromCode).StationName;
                    if (!TextUtils.isEmpty(stationModel.ViaStation)) {
                        text += " " + getString(R.string.and_going_towards) + " ";
                        text += TrainDatabaseHelper.getInstance().getStation(stationModel.ViaStation).StationName;
                    }
                    text += " " + getString(R.string.in_next) + " 8 "+ getString(R.string.hours);
                    heading.setText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is made once around the model's list; later calls reuse it, notifying it
            // of changes and attaching it again.
            if (adapter == null) {
                recyclerView.setAdapter(adapter = new LiveStationAdapter(stationModel.liveStationModels, new ItemClickListener() {
                    @Override
                    public void onItemClick(int pos, View view) {
                        try {
                            if (adapter != null) {
                                // The row is read from the adapter's own list at the tapped
                                // position; rows without a train number do nothing.
                                LiveStationModel trainRoute = (LiveStationModel) adapter.liveStations.get(pos);
                                if (!TextUtils.isEmpty(trainRoute.TrainNumber)) {
                                    // Building the loader is the whole call; the instance is not
                                    // kept.
                                    new LiveTrainLoader(LiveStationDetail.this, trainRoute.TrainNumber, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            } else {
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            }
            // The list is made searchable on the TrainName and TrainNumber columns, with the
            // train_number_name string passed along.
            String[] columns = new String[]{"TrainName", "TrainNumber"};
            setSearchData(recyclerView, errorText, stationModel.liveStationModels, columns, getString(R.string.train_number_name));
        }
    }

    // Turns "RT" or an "hh:mm" delay into readable text
    public static String formatDelay(LiveStationDetail liveStationDetail, String delayInTimeFormat) {
        try {
            // Null, or a value without a colon, is returned unchanged.
            if (delayInTimeFormat != null) {
                if (delayInTimeFormat.equals("RT")) {
                    delayInTimeFormat = "On Time";
                } else {
                    String[] delayArray = delayInTimeFormat.split(":");
                    if (delayArray.length > 1) {
                        // Leading zeros are stripped but a lone zero is kept: "00:05" gives "5 min
                        // late", "01:30" gives "1 hr 30 min late", and "00:00" gives "0 min late".
                        if (delayArray[0].equals("00")) {
                            delayInTimeFormat = delayArray[1].replaceFirst("^0+(?!$)", "") + " min late";
                        } else {
                            delayInTimeFormat = delayArray[0].replaceFirst("^0+(?!$)", "") + " hr ";
                            delayInTimeFormat += delayArray[1].replaceFirst("^0+(?!$)", "") + " min late";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delayInTimeFormat;
    }
}
