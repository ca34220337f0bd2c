/*
 * Lets the user pick a train and open its live status. The train field opens TrainSearch with the
 * train hint; the picked train goes into selectedTrain and is saved as a recent train. Submit
 * hands that train's number to a LiveTrainLoader, or shows an error when no train has been picked.
 * selectedTrain outlives onCreateView, which rebuilds the field's label from it.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import app.live.LiveTrainLoader;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;

/**
 * Live train status by train: the train field opens the train picker, submit opens the chosen
 * train's live status.
 */
public class LiveTrainStatus extends BaseSearchFragment {
    public Toolbar toolbar;
    public FrameLayout adContainerView;
    public View stationContainer;
    public RecyclerView recyclerView;
    public View progressBar;
    /**
     * Wraps stationContainer as the train field and is made again on each onCreateView.
     */
    public SetStationViewHolder trainHolder;
    /**
     * Null until a train is picked; submit will not load while it is null.
     */
    public Train selectedTrain;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_train_status, container, false);
        // Must stay before the calls below, which use adContainerView, toolbar and recyclerView.
        ButterKnife.bind(this, view);
        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_train_status));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        trainHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
        // The picker only sets the field; the label follows when this view is made again.
        if (selectedTrain != null) {
            trainHolder.setNewText(TrainSearchAdapter.getNumberAndName(selectedTrain));
        }
        return view;
    }

    /**
     * Handles taps on the train field and on submit; any other id does nothing.
     */
    public void onViewsClicked(View view) {
        int id = view.getId();
        if (id == R.id.stationContainer) {
            Bundle bundle = new Bundle();
            bundle.putString("hint", getString(R.string.train_no_name));
            // Each pick also saves the train through saveRecentTrain, so it is recorded as recent
            // even if submit is never tapped.
            BaseActivity.commitFragment(activity, TrainSearch.newInstance(bundle, new TrainSearch.OnTrainSelectedListener() {
                @Override
                public void onTrainSelected(Train train) {
                    selectedTrain = train;
                    TrainHelperUtils.saveRecentTrain(train);
                }
            }), true, true, 2);
        } else if (id == R.id.submit) {
            // With no train picked, an error is shown and no loader is started.
            if (selectedTrain == null) {
                showError(getString(R.string.enter_valid_train_number));
            } else {
                // The loader gets this fragment and the train number only; the returned object is
                // not kept.
                new LiveTrainLoader(this, selectedTrain.TrainNumber, null, null);
            }
        }
    }
}
