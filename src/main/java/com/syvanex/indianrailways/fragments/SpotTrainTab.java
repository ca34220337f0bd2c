/*
 * Lets the user choose a train and a source and destination station, then either starts a live
 * lookup for the train or searches the local train database for trains between the two stations
 * and opens the result list. Selections come back from search screens through listener callbacks
 * that only set fields; onCreateView then redraws the three holders and, when liveTrainPending is
 * set, starts the live lookup. Station and train choices are saved to and read from SearchHistory
 * as Gson JSON under string-resource keys. The nested adapter lists LiveOffline records, with a
 * per-row delete button and a row tap that starts a live lookup.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import views.ViewInflater;
import app.live.LiveTrainLoader;
import app.live.TrainHelperUtils;
import app.progress.ProgressLoadTask;
import app.rail.BaseSearchFragment;
import database.TrainDatabaseHelper;
import tasks.AsyncTaskBase;

import java.util.Calendar;
import java.util.List;

/**
 * The view tree is built once and kept in rootView, so the chosen stations, train and holders
 * survive each time the fragment's view is recreated.
 */
@SuppressWarnings("unchecked")
public class SpotTrainTab extends BaseSearchFragment {
    public static final int DUMMY_INDEX = 0;
    /**
     * Null until picked or restored from SearchHistory; submit refuses to search while either
     * station is null.
     */
    public Stations sourceStation;
    public Stations destinationStation;
    /**
     * Train for the live lookup, restored from SearchHistory when the view is first built.
     */
    public Train selectedTrain;
    public View rootView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public SetStationViewHolder trainHolder;
    @BindView(R.id.stationContainer)
    public View stationContainer;

    @BindView(R.id.sourceContainer)
    public View sourceContainer;
    @BindView(R.id.destinationContainer)
    public View destinationContainer;
    public SetStationViewHolder destinationHolder;
    public SetStationViewHolder sourceHolder;
    /**
     * Set by the train-search callback and consumed by the next onCreateView, which clears it
     * before starting LiveTrainLoader so each selection triggers one lookup.
     */
    public boolean liveTrainPending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls reuse rootView and keep the
        // existing holders and fields.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.spot_train_tab, container, false);
            ButterKnife.bind(this, rootView);
            NestedScrollView scrollView = (NestedScrollView) rootView;
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setNestedScrollingEnabled(false);
            // The holders show the current selection text for their containers and are refreshed
            // further down on every call.
            sourceHolder = new SetStationViewHolder(sourceContainer, getString(R.string.source_station), getString(R.string.source_station));
            destinationHolder = new SetStationViewHolder(destinationContainer, getString(R.string.destination_station), getString(R.string.destination_station));
            trainHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));

            try {
                // Each restore has its own try block, so bad JSON under one key leaves only that
                // field null; an empty string means nothing was saved.
                String json = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_from));
                if(!TextUtils.isEmpty(json))
                    sourceStation = new Gson().fromJson(json, Stations.class);
            } catch(Exception e) {
                e.printStackTrace();
            }

            try {
                String json = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_to));
                if(!TextUtils.isEmpty(json))
                    destinationStation = new Gson().fromJson(json, Stations.class);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Remove station alarms that started more than five days ago
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on its own thread so the database delete stays off the UI thread.
                    // Worked case: on the 10th, the calendar passes through clearTime and moves
                    // back to the 5th, and alarms with an earlier StartDate are deleted.
                    Calendar calendar = Calendar.getInstance();
                    TrainHelperUtils.clearTime(calendar);
                    calendar.add(Calendar.DAY_OF_YEAR, -5);
                    new Delete().from(NewStationAlarm.class).where("StartDate < ?", calendar.getTimeInMillis()).execute();
                }
            }).start();

            try {
                String json = SearchHistory.setSearchHistoryText(getString(R.string.live_train_train));
                if(!TextUtils.isEmpty(json))
                    selectedTrain = new Gson().fromJson(json, Train.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // A reused rootView may still be attached to the old container. Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
                parent.removeView(rootView);
        }
        androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();
        if(supportActionBar != null)
            supportActionBar.setTitle(getString(R.string.app_name));

        // Redrawn on every call, because the selection callbacks only set fields and rely on this
        // pass to show the new text when the view returns.
        try {
            if(sourceStation!=null)
                sourceHolder.setNewText(StationSearchAdapter.getCodeAndName(sourceStation));
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            if(destinationStation!=null)
                destinationHolder.setNewText(StationSearchAdapter.getCodeAndName(destinationStation));
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if(selectedTrain != null) {
                trainHolder.setNewText(TrainSearchAdapter.getNumberAndName(selectedTrain));
                // Cleared before loading so a later onCreateView does not start the same lookup
                // again.
                if(liveTrainPending) {
                    liveTrainPending = false;
                    String trainNumber = selectedTrain.TrainNumber;
                    Bundle bundle = new Bundle();
                    bundle.putString("trainNumber", trainNumber);
                    // The loader gets this fragment and the train number under "trainNumber", the
                    // same key a history-row tap uses. The train is then saved so it is restored
                    // on the next fresh view.
                    new LiveTrainLoader(this, bundle);

                    SearchHistory.saveSearchHistoryText(getString(R.string.live_train_train), new Gson().toJson(selectedTrain));

                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Started on every call, including when the cached view is reused.
        new SpotTrainLoadTask(this).execute2();
        return rootView;
    }

    /**
     * One handler for all five clickable views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.submit, R.id.switchStation, R.id.destinationContainer, R.id.sourceContainer, R.id.stationContainer})
    public void onViewsClicked(View view) {
        switch(view.getId()) {
            case R.id.switchStation:
                try {
                    // The stations are swapped through a temporary. Either side may be null, and a
                    // null side moves across with the swap.
                    Stations sourceStations = destinationStation;
                    destinationStation = sourceStation;
                    sourceStation = sourceStations;
                    // Both holders are blanked first so that a side which became null shows empty
                    // text rather than the previous station.
                    sourceHolder.setNewText(new android.util.Pair("", ""));
                    destinationHolder.setNewText(new android.util.Pair("", ""));
                    if(sourceStation != null)
                        sourceHolder.setNewText(StationSearchAdapter.getCodeAndName(sourceStation));
                    if(destinationStation != null)
                        destinationHolder.setNewText(StationSearchAdapter.getCodeAndName(destinationStation));

                    // Only non-null stations are saved, so a side that is now null keeps its
                    // earlier saved value for the next fresh view.
                    if(sourceStation != null)
                        SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), new Gson().toJson(sourceStation));
                    if(destinationStation != null)
                        SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), new Gson().toJson(destinationStation));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.stationContainer:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.train_no_name));
                // The callback only stores the train and raises liveTrainPending; the lookup
                // itself starts when this fragment's view is created again.
                BaseActivity.commitFragment(activity, TrainSearch.newInstance(bundle, new TrainSearch.OnTrainSelectedListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        selectedTrain = train;
                        liveTrainPending = true;
                        TrainHelperUtils.saveRecentTrain(train);
                    }
                }), true, true, 2);
                break;

            case R.id.sourceContainer:
                bundle = new Bundle();
                bundle.putString("hint", getString(R.string.or_city_or_station));
                BaseActivity.commitFragment(activity, StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations stationModel) {
                        // Only the field is set here; onCreateView updates the holder text when
                        // this fragment's view returns.
                        sourceStation = stationModel;
                        TrainHelperUtils.saveRecentStation(stationModel);
                    }
                }), true, true, 2);
                break;

            case R.id.destinationContainer:
                bundle = new Bundle();
                bundle.putString("hint", getString(R.string.ds_city_or_station));
                BaseActivity.commitFragment(activity, StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations stationModel) {
                        destinationStation = stationModel;
                        TrainHelperUtils.saveRecentStation(stationModel);
                    }
                }), true, true, 2);
                break;

            case R.id.submit:
                // Checks run in order: missing source, then missing destination, then the same
                // station code on both sides. The first failing check shows its message, and the
                // search is skipped.
                if(sourceStation == null)
                    showError(getString(R.string.enter_source));
                else if(destinationStation == null)
                    showError(getString(R.string.enter_destination));
                else if(sourceStation.StationCode.equals(destinationStation.StationCode))
                    showError(getString(R.string.sr_ds_can_not_same));
                else {
                    ProgressLoadTask task = new ProgressLoadTask<>(activity, new AsyncTaskBase() {
                        @Override
                        public Object doInBackground() {
                            // This default message is kept when the search returns null, returns
                            // neither a train nor a message, or throws.
                            String error = getString(R.string.no_direct_trains);
                            try {
                                TrainDatabaseHelper dh = TrainDatabaseHelper.getInstance();
                                Pair<Train, String> result = dh.searchTrainsBetween(sourceStation.StationCode, destinationStation.StationCode, TrainHelperUtils.shouldShowCovid());
                                // The search result pairs a found train (first) with an error
                                // message (second). It is repackaged as (error, train), so a hit
                                // becomes (null, train) and a reported failure becomes (message,
                                // null).
                                if(result != null) {
                                    if(result.first != null)
                                        return new Pair<>(null, result.first);
                                    else if(result.second != null)
                                        error = result.second;
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            return new Pair<>(error, null);
                        }

                        @Override
                        public void onPostExecute(Object oPair) {
                            Pair<String, Train> pair = (Pair<String, Train>) oPair;
                            // Results that arrive after the fragment stops being visible are
                            // dropped. A null or empty error string means a train was found.
                            if(isVisible()) {
                                if(!TextUtils.isEmpty(pair.first))
                                    showError(pair.first);
                                else {
                                    activity.app.showAdIfReady(activity);
                                    onTrainSelected(pair.second);
                                }
                            }
                        }
                    });
                    // Cancel any previous search before starting a new one
                    if(pendingCallback != null)
                        pendingCallback.cancelled = true;
                    // Kept so the next submit can flag this task as cancelled before starting its
                    // own.
                    pendingCallback = task;
                    task.execute2();

                }
                break;
        }
    }

    /**
     * Saves the current stations so they are restored on a later fresh view, then replaces this
     * screen with TrainList, passing the train and spotTrain=true.
     */
    private void onTrainSelected(Train train) {
        try {
            if(sourceStation!=null)
                SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), new Gson().toJson(sourceStation));
            if(destinationStation!=null)
                SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), new Gson().toJson(destinationStation));
        } catch(Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("train", train);
        bundle.putBoolean("spotTrain", true);
        Fragment fragment = new TrainList();
        fragment.setArguments(bundle);
        BaseActivity.replaceFragment(activity, fragment, true);

    }

    /**
     * Tapping a row starts a live lookup for that row's train number. The cross button removes the
     * row from the list and calls delete() on the removed record.
     */
    public class LiveTrainHistorAdapter extends RecyclerView.Adapter {
        public List<LiveOffline> offlineItems;

        public LiveTrainHistorAdapter(List<LiveOffline> trainModelList) {
            this.offlineItems = trainModelList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(ViewInflater.inflate(parent, R.layout.live_history_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder h = (ViewHolder)holder;
            try {
                LiveOffline offline = offlineItems.get(position);
                String trainName = null;
                // Stored JSON takes precedence: it is parsed into LiveTrainModel, cached on the
                // item's liveTrainModel, and its train name is used. Otherwise the plain TrainName
                // field is used.
                if(offline.Data != null) {
                    LiveTrainModel liveTrainModel = new Gson().fromJson(offline.Data, LiveTrainModel.class);
                    offline.liveTrainModel = liveTrainModel;
                    trainName = liveTrainModel.train.TrainName;
                }
                else
                    trainName = offline.TrainName;

                if (trainName == null)
                    trainName = "";
                // Number and name are joined by two spaces, so 12345 with "Express" gives "12345
                // Express"; a missing name leaves only the number and spaces.
                h.trainNumberName.setText(String.format("%s  %s", offline.TrainNumber, trainName));

                // Holders are recycled, so the heading is reset to GONE first. Only the row at
                // position 0 shows the recent-search heading.
                h.heading.setVisibility(View.GONE);
                if (position == 0) {
                    h.heading.setVisibility(View.VISIBLE);
                    h.heading.setText(getString(R.string.recent_search));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return offlineItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.trainNumberName)
            public TextView trainNumberName;
            @BindView(R.id.crossContainer)
            public View crossContainer;
            @BindView(R.id.heading)
            public TextView heading;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


                crossContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int adapterPosition = getAdapterPosition();
                            // Removes the row from the list and calls delete() on the removed
                            // record. A NO_POSITION (-1) index makes remove throw, and the catch
                            // then refreshes the whole list.
                            offlineItems.remove(adapterPosition).delete();
                            notifyItemRemoved(adapterPosition);
                            // Rebinds the rows from the removed position onward so their positions
                            // shift. If row 0 was deleted, the heading moves to the new first row.
                            notifyItemRangeChanged(adapterPosition, offlineItems.size());
                        } catch(Exception e) {
                            e.printStackTrace();
                            notifyDataSetChanged();
                        }

                    }
                });


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the row has no adapter position, for example
                        // while it is being removed.
                        int adapterPosition = getAdapterPosition();
                        if(adapterPosition == RecyclerView.NO_POSITION)
                            return;
                        LiveOffline offline = offlineItems.get(adapterPosition);

                        String trainNumber = offline.TrainNumber;
                        Bundle bundle = new Bundle();
                        bundle.putString("trainNumber", trainNumber);
                        new LiveTrainLoader(SpotTrainTab.this, bundle);
                    }
                });


            }
        }
    }
}
