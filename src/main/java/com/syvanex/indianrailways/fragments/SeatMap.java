/*
 * Builds the seat-map coach list when the view is created. Each Coach from
 * TrainHelperUtils.getCoachTypes adds a heading SeatMapModel that carries only its CoachType,
 * followed by one SeatMapModel per CoachItem that carries only the item. SeatMapAdapter shows that
 * flat list and passes taps to a SeatMapClickListener built with this fragment. The fragment also
 * loads a banner ad into adContainerView and installs its toolbar as the action bar, with an up
 * arrow and the seat_map title.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.SeatMapAdapter;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.SeatMapModel;

import java.util.ArrayList;
import java.util.List;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.rail.SeatMapClickListener;

/**
 * Lists the known coach layouts by coach type: a heading row per type, then one row per coach
 * class. Tapping a class opens its seat map.
 */
public class SeatMap extends BaseSearchFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public SeatMapAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seat_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after inflation, so every field below is set before it is used.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Headings and coach rows share one list; which of the two model fields is null tells them
        // apart.
        List<SeatMapModel> items = new ArrayList<>();
        for (Coaches.Coach coach : TrainHelperUtils.getCoachTypes().Coaches) {
            items.add(new SeatMapModel(coach.CoachType, null));
            for (Coaches.CoachItem coachItem : coach.CoachItems) {
                items.add(new SeatMapModel(null, coachItem));
            }
        }
        // The listener gets this fragment, so a tap can open the chosen class from here.
        adapter = new SeatMapAdapter(items, new SeatMapClickListener(this));
        recyclerView.setAdapter(adapter);

        setScreenName("Seat Map");
        // The toolbar must be set as the action bar first, or getSupportActionBar would not return
        // it.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.seat_map));
    }
}
