/*
 * Builds a grid menu of extra features: railway numbers, feature request, and the cancelled,
 * rescheduled and diverted train lists. Each tile is a MainOptionModel that pairs an icon, a
 * localized title and an opener built around this fragment. The whole list is handed to a
 * MainOptionAdapter for display. Unlike the other screens here, it sets up no toolbar and no
 * banner ad.
 */
package com.syvanex.indianrailways.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.models.MainOptionModel;

import app.rail.BaseSearchFragment;
import app.rail.CancelledTrainsOpener;
import app.rail.FeatureRequestSender;
import app.rail.RailwayNumbersOpener;
import app.rail.RescheduledTrainsOpener;

import java.util.ArrayList;

public class ExFeatureFragment extends BaseSearchFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned in onViewCreated and used for every title lookup there.
     */
    public Resources resources;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Three tiles per row, so the five options here fill one row and part of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // With nested scrolling off, an enclosing scrolling parent handles the scroll instead of
        // the grid.
        recyclerView.setNestedScrollingEnabled(false);
        ArrayList<MainOptionModel> optionModelList = new ArrayList<>();
        resources = getResources();

        String title = resources.getString(R.string.railway_numbers);
        // Each opener is given this fragment; the tile holds the opener, not an action of its own.
        RailwayNumbersOpener ticketStatus = new RailwayNumbersOpener(this);
        optionModelList.add(new MainOptionModel(R.mipmap.railway_number, title, ticketStatus));

        title = resources.getString(R.string.request_feature);
        FeatureRequestSender featureRequestSender = new FeatureRequestSender(this);
        optionModelList.add(new MainOptionModel(R.mipmap.feeb_back, title, featureRequestSender));

        // The train-change lists, which nothing else opens.
        optionModelList.add(new MainOptionModel(R.mipmap.cancelled_trains, resources.getString(R.string.cancelled_trains), new CancelledTrainsOpener(this)));
        // Rescheduled and diverted share one opener class, and only the DisplayMode passed in
        // tells them apart.
        optionModelList.add(new MainOptionModel(R.mipmap.rescheduled_trains, resources.getString(R.string.rescheduled_trains), new RescheduledTrainsOpener(this, CancelledTrainAdapter.DisplayMode.RESCHEDULED)));
        optionModelList.add(new MainOptionModel(R.mipmap.diverted_trains, resources.getString(R.string.diverted_trains), new RescheduledTrainsOpener(this, CancelledTrainAdapter.DisplayMode.DIVERTED)));

        MainOptionAdapter adapter = new MainOptionAdapter(optionModelList);
        recyclerView.setAdapter(adapter);
    }
}
