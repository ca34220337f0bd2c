/*
 * Shows fares for a train passed in the arguments under "train": a header with name, number and
 * route, the first fare in a highlighted row, and the remaining fares in a list. Without a train,
 * only the ad, the screen name and the toolbar are set up.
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
import com.syvanex.indianrailways.adapter.FareDetailAdapter;
import com.syvanex.indianrailways.models.Fare;
import com.syvanex.indianrailways.models.Train;

import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;

import java.util.ArrayList;
import java.util.List;

public class FareDetail extends BaseSearchFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.sourceDestination)
    public TextView sourceDestination;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.trainNumber)
    public TextView trainNumber;

    @BindView(R.id.fareValue)
    public TextView fareValue;

    @BindView(R.id.fareLabel)
    public TextView fareLabel;

    @BindView(R.id.container)
    public View container;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    /**
     * Null until read from the arguments; all train-specific setup is skipped while it stays null.
     */
    public Train train;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fare_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        final Bundle bundle = getArguments();
        if (null != bundle) {
            train = (Train) bundle.getSerializable("train");
        }

        if (null != train) {
            // Name first, then the number in brackets; the next line puts source, the localized
            // "to" and destination on one line.
            trainNumber.setText(train.TrainName + " (" + train.TrainNumber + ")");
            sourceDestination.setText(train.TrainSourceStation + " " + getString(R.string.to) + " " + train.TrainDestStation);
            container.setBackgroundColor(getResources().getColor(R.color.button_red));
            TrainHelperUtils.setTextColors(getResources().getColor(android.R.color.white), fareLabel, fareValue);

            // The first entry goes to the header, the rest to the list; a copy keeps the train's data intact
            List<Fare.FareData> fareList = (List<Fare.FareData>) ((ArrayList<Fare.FareData>) train.fareDatas).clone();
            // With fares A, B and C, A fills the header label and value and the adapter gets B and
            // C; a single fare leaves the list empty.
            Fare.FareData fareData = fareList.remove(0);
            FareDetailAdapter adapter = new FareDetailAdapter(fareList);
            recyclerView.setAdapter(adapter);
            fareLabel.setText(fareData.FareLabel);
            fareValue.setText(fareData.FareValue);
        }

        // Recorded whether or not a train arrived.
        setScreenName("Fare Detail");

        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.fare_details));
    }
}
