/*
 * Shows one availability result passed in the fragment arguments: the queried class text, the
 * source station, a header row and a list built from the model's entries. The header row gets a
 * red background and white labels. The banner ad and toolbar are set up whether or not a model
 * arrived.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CurrentAvailabilityAdapter;
import com.syvanex.indianrailways.models.CurrentAvailabilityModel;

import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;

public class CurrentAvaDetail extends BaseSearchFragment {

    @BindView(R.id.sourceStationName)
    public TextView sourceStationName;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.queriedText)
    public TextView queriedText;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.trainNo)
    public TextView trainNo;

    @BindView(R.id.trainName)
    public TextView trainName;

    @BindView(R.id.source)
    public TextView source;

    @BindView(R.id.departureTime)
    public TextView departureTime;

    @BindView(R.id.destination)
    public TextView destination;

    @BindView(R.id.headerContainer)
    public View headerContainer;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Read from the arguments under "currentAvailabilityModel"; when it is absent the texts and
     * the list stay empty.
     */
    public CurrentAvailabilityModel availabilityModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.current_ava_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any use of the bound fields below, which are null until bound.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        headerContainer.setBackgroundColor(getResources().getColor(R.color.button_red));
        TrainHelperUtils.setTextColors(getResources().getColor(android.R.color.white), trainNo, trainName, source, departureTime, destination);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final Bundle bundle = getArguments();
        if (null != bundle) {
            availabilityModel = (CurrentAvailabilityModel) bundle.getSerializable("currentAvailabilityModel");
            if (null != availabilityModel) {
                queriedText.setText(availabilityModel.AccomodataionText);
                sourceStationName.setText(availabilityModel.TrainSourceStation);
                // The header cells get fixed column titles; the model's own entries go to the
                // adapter below.
                trainNo.setText(getString(R.string.train_no));
                trainName.setText(getString(R.string.train_name));
                source.setText(getString(R.string.source));
                departureTime.setText(getString(R.string.dept_time));
                destination.setText(getString(R.string.destination));
                // The list shows availabilityModelList through this adapter, laid out in one
                // vertical column by the manager set above.
                CurrentAvailabilityAdapter adapter = new CurrentAvailabilityAdapter(availabilityModel.availabilityModelList);
                recyclerView.setAdapter(adapter);
            }
        }
        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        // Done after binding, so toolbar is non-null when it becomes the action bar.
        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.availability));
    }
}
