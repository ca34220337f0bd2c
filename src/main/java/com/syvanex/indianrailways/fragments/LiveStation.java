/*
 * Lets the user choose a source station and an optional via station, loads live arrivals and
 * departures for them, and opens LiveStationDetail with the result. Both choices persist as Gson
 * JSON in SearchHistory: they are read back when the view is first built and written after a load
 * completes while the fragment is visible. Picks are made in a StationSearch fragment whose
 * callback only sets the fields, and onCreateView copies the fields into the two
 * SetStationViewHolder labels. Submit runs the lookup through a ProgressLoadTask.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import tasks.AsyncTaskBase;
import database.TrainDatabaseHelper;
import app.live.BackgroundTask;
import app.live.TrainHelperUtils;
import app.progress.ProgressLoadTask;
import app.rail.BaseSearchFragment;

import java.util.ArrayList;

public class LiveStation extends BaseSearchFragment {
    @BindView(R.id.stationContainer)
    public View stationContainer;
    @BindView(R.id.viaStationContainer)
    public View viaStationContainer;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    public View rootView;
    /**
     * Required source station; submit refuses to run while it is null. It and viaStation outlive
     * the view and are written to the labels in onCreateView.
     */
    public Stations fromStation;
    /**
     * Optional via station; when null, no via code goes into the request and an empty string is
     * saved under its history key.
     */
    public Stations viaStation;
    public SetStationViewHolder fromStationHolder;
    public SetStationViewHolder viaStationHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and set up only once, so binding, ad loading and history restore
        // happen a single time per fragment instance; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_station, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            fromStationHolder=new SetStationViewHolder(stationContainer,getString(R.string.from_station),getString(R.string.from_station));
            viaStationHolder =new SetStationViewHolder(viaStationContainer,getString(R.string.to_station_opt),getString(R.string.to_station_opt));
            // Only the via label gets a clear button, and clearing it nulls viaStation and blanks
            // both of the label's texts.
            viaStationHolder.setClearButton(true);
            viaStationHolder.setOnClearText(new SetStationViewHolder.OnClearText() {
                @Override
                public void onClear() {
                    viaStation=null;
                    viaStationHolder.setNewText(new Pair<>("",""));
                }
            });
            TrainHelperUtils.loadBannerAd(activity,adContainerView);
            // Each saved choice is read back as Gson JSON under its string-resource key; an empty
            // value leaves the field null, and a parse failure is only logged.
            try {
                String fromStationStr = SearchHistory.setSearchHistoryText(getString(R.string.live_station_station));
                if (!TextUtils.isEmpty(fromStationStr)) {
                    fromStation = new Gson().fromJson(fromStationStr, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String viaStationStr = SearchHistory.setSearchHistoryText(getString(R.string.live_via_station_station));
                if (!TextUtils.isEmpty(viaStationStr)) {
                    viaStation = new Gson().fromJson(viaStationStr, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.loadPopularStations(null);
            activity.fetchNearbyStations(null);
            setScreenName("Live Station");

        } else {
            // A reused view may still be attached to its old parent, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        // Labels are filled from the fields on every call, which is how a station picked in
        // StationSearch reaches the screen once this view is shown again.
        try {
            if (fromStation != null) {
                fromStationHolder.setNewText(StationSearchAdapter.getCodeAndName(fromStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (viaStation != null) {
                viaStationHolder.setNewText(StationSearchAdapter.getCodeAndName(viaStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toolbar is made the activity's action bar each time the view is returned, since the
        // detail screens set their own.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_station_info));
        return rootView;
    }

    @OnClick({R.id.switchStation, R.id.stationContainer, R.id.submit, R.id.viaStationContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.stationContainer: {
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.enter_station));
                // The callback only stores the pick and records it as recent; the label updates
                // when onCreateView runs again.
                BaseActivity.commitFragment(activity, StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        fromStation = station;
                        TrainHelperUtils.saveRecentStation(station);
                    }
                }), true, true, 2);
                break;
            }
            case R.id.viaStationContainer: {
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.enter_station));
                BaseActivity.commitFragment(activity, StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        viaStation = station;
                        TrainHelperUtils.saveRecentStation(station);
                    }
                }), true, true, 2);
                break;
            }
            case R.id.submit:
                // Without a source station no request is built and an error is shown instead.
                if (fromStation == null) {
                    showError(getString(R.string.enter_source));
                    return;
                } else {
                    final Train request = new Train();
                    // Codes and the name are sent upper-cased, so the request does not depend on
                    // how the station record is cased.
                    request.StationFromCode = fromStation.StationCode.toUpperCase();
                    request.FromStation = fromStation.StationName.toUpperCase();
                    if (viaStation != null) {
                        request.ViaStation = viaStation.StationCode.toUpperCase();
                    }
                    ProgressLoadTask progressLoadTask = new ProgressLoadTask<>(activity, new AsyncTaskBase() {
                        @Override
                        public Object doInBackground() {
                            // The 8 passed here is the same hour count that LiveStationDetail
                            // prints in its heading.
                            return TrainDatabaseHelper.getInstance().getLiveStation(request.StationFromCode, request.ViaStation, 8, activity, TrainHelperUtils.shouldShowCovid());
                        }

                        @Override
                        public void onPostExecute(Object data) {
                            LiveStationModel model = (LiveStationModel) data;
                            // If the fragment is no longer visible, the result is dropped.
                            // showAdIfReady, the history save and navigation are then all
                            // skipped.
                            if (!isVisible()) {
                                return;
                            }
                            // A null result becomes an empty model, so the detail screen still
                            // opens and shows its empty state.
                            if (model == null) {
                                model = new LiveStationModel();
                                model.liveStationModels = new ArrayList<>();
                            }
                            // The request fields are copied onto the model because
                            // LiveStationDetail builds its heading from StationFromCode and
                            // ViaStation.
                            model.StationFromCode = request.StationFromCode;
                            model.ViaStation = request.ViaStation;
                            model.FromStation = request.FromStation;
                            activity.app.showAdIfReady(activity);
                            // History is saved only after a load returns while the fragment is
                            // visible; an absent via station overwrites its key with an empty
                            // string so an old choice is not restored next time.
                            try {
                                if (fromStation != null) {
                                    SearchHistory.saveSearchHistoryText(getString(R.string.live_station_station), new Gson().toJson(fromStation));
                                }
                                if (viaStation != null) {
                                    SearchHistory.saveSearchHistoryText(getString(R.string.live_via_station_station), new Gson().toJson(viaStation));
                                } else {
                                    SearchHistory.saveSearchHistoryText(getString(R.string.live_via_station_station), "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The model travels as a Serializable argument under the key that
                            // LiveStationDetail reads.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("liveStationModel", model);
                            Fragment fragment = new LiveStationDetail();
                            fragment.setArguments(bundle);
                            BaseActivity.replaceFragment(activity, fragment, true);

                        }
                    });
                    // Cancel the previous load before starting the new one
                    BackgroundTask previousTask = pendingCallback;
                    if (previousTask != null) {
                        previousTask.cancelled = true;
                    }
                    // pendingCallback always holds the newest load, so the next submit can flag it as
                    // cancelled.
                    pendingCallback = progressLoadTask;
                    progressLoadTask.execute2();
                }
                break;
            case R.id.switchStation:
                try {
                    // Swapping moves a null value too, so with no via station the source becomes
                    // empty and submit will then ask for one.
                    Stations viaStation1 = viaStation;
                    viaStation = fromStation;
                    fromStation = viaStation1;
                    // Both labels are blanked first because a null field is skipped below and
                    // would otherwise keep showing the old text.
                    fromStationHolder.setNewText(new Pair<>("",""));
                    viaStationHolder.setNewText(new Pair<>("",""));
                    try {
                        if (fromStation != null) {
                            fromStationHolder.setNewText(StationSearchAdapter.getCodeAndName(fromStation));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (viaStation != null) {
                            viaStationHolder.setNewText(StationSearchAdapter.getCodeAndName(viaStation));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
