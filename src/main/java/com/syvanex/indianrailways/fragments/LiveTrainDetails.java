/*
 * Shows a train's route with live status in a list, plus a button for choosing among three run
 * dates. The train comes from the "train" argument, and its routes feed a LiveTrainDetailAdapter
 * that reports through a RouteLiveStatusListener; the date button opens a choice list and stores
 * the pick in selectedDate.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.LiveTrainDetailAdapter;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ui.OptionSelectListener;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.rail.RouteLiveStatusListener;

public class LiveTrainDetails extends BaseSearchFragment {


    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    public LiveTrainDetailAdapter adapter;
    @BindView(R.id.date)
    public Button date;
    public Train train;
    public Date selectedDate;
    public List<Date> dates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation happens here; binding and setup run in onViewCreated, so they repeat for
        // each new view.
        return inflater.inflate(R.layout.live_train_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        TrainHelperUtils.loadBannerAd(activity,adContainerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Bundle savedDataBundle = getArguments();
        if (savedDataBundle != null) {
            train = (Train) savedDataBundle.getSerializable("train");
        }
        // One Calendar is moved back a day and then forward twice, giving yesterday, today and
        // tomorrow in that order; index 1, today, is the default.
        Calendar yesterday = Calendar.getInstance();
        dates = new ArrayList<>();
        yesterday.add(Calendar.DATE, -1);
        dates.add(yesterday.getTime());
        yesterday.add(Calendar.DATE, 1);
        dates.add(yesterday.getTime());
        yesterday.add(Calendar.DATE, 1);
        dates.add(yesterday.getTime());
        selectedDate = dates.get(1);
        date.setText(TrainHelperUtils.formatDate(selectedDate, 4));
        // Without a train argument no adapter is set and the list stays empty.
        if (train != null) {
            recyclerView.setAdapter(adapter = new LiveTrainDetailAdapter(train.routes, new RouteLiveStatusListener(this)));
        }
        // The toolbar becomes the activity's action bar each time a view is created.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_train_status));
    }


    @OnClick({R.id.date})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.date: {
                // Choices are built in the same order as dates, so the selected option index maps
                // straight back to a date.
                ArrayList<String> choices = new ArrayList<>();
                for (Date d : dates) {
                    choices.add(TrainHelperUtils.formatDate(d, 4));
                }
                showDateChoices(new OptionSelectListener() {
                    @Override
                    public void onOptionSelected(DataKeyValue obj, int option) {
                        // A pick only updates selectedDate and the button text; nothing else in
                        // this class reads selectedDate.
                        selectedDate = dates.get(option);
                        date.setText(TrainHelperUtils.formatDate(selectedDate, 4));
                    }
                }, choices);
                break;
            }
        }
    }
}
