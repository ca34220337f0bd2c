/*
 * Lists rescheduled or diverted trains, choosing the title from a "type" argument, and lets the
 * user switch the date to reload the list. The root view is created once and cached in rootView,
 * so setup and the first load run only on the first onCreateView. Later calls reuse that view and
 * only refresh the list and reinstall the toolbar. Loading runs through a RacingLoadTask wrapping
 * a RescheduledTrainsLoadTask built with this fragment, and the date picker reads its dates and
 * selected date from model.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.models.DataKeyValue;

import java.util.ArrayList;
import java.util.Date;

import app.ui.OptionSelectListener;
import app.live.TrainHelperUtils;
import app.progress.RacingLoadTask;
import app.rail.RescheduledTrainsLoadTask;
import app.rail.SearchableTrainListFragment;

public class RescheduledTrains extends SearchableTrainListFragment {
    @BindView(R.id.date)
    public Button date;

    @BindView(R.id.heading)
    public TextView heading;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.errorText)
    public AppCompatTextView errorText;

    @BindView(R.id.searchErrorText)
    public TextView searchErrorText;
    @BindView(R.id.empty_state_view)
    public View empty_state_view;

    @BindView(R.id.empty_state_message)
    public TextView empty_state_message;

    /**
     * Read by the date picker; nothing in this class assigns it.
     */
    public CancelledTrainModel model;

    public String title;

    public CancelledTrainAdapter.DisplayMode trainType;

    public CancelledTrainAdapter adapter;

    /**
     * Cached view; later onCreateView calls reuse it and skip binding and the first load.
     */
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rescheduled_trains, container, false);
            // Binds only on first inflation; the reused view already carries these bindings.
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);

            TrainHelperUtils.loadBannerAd(activity, adContainerView);
            empty_state_message.setText(getString(R.string.no_train_found));
            empty_state_view.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // Default when there are no arguments. With arguments, only DisplayMode.RESCHEDULED
            // keeps this title, and any other value, including a missing "type" read as null,
            // selects the diverted title.
            title = getString(R.string.rescheduled_trains);
            Bundle bundle = getArguments();
            if (bundle != null) {
                trainType = (CancelledTrainAdapter.DisplayMode) bundle.getSerializable("type");
                if (trainType == CancelledTrainAdapter.DisplayMode.RESCHEDULED) {
                    title = getString(R.string.rescheduled_trains);
                } else {
                    title = getString(R.string.diverted_trains);
                }
            }
            // Runs only on first inflation; a reused view keeps what earlier loads produced and
            // only gets refreshList below.
            startTask(new RacingLoadTask<>(activity, new RescheduledTrainsLoadTask(RescheduledTrains.this), false, false), true);
            setScreenName("Rescheduled Trains");
        } else {
            // reused view: detach it from its previous parent before returning it again
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Runs on both paths, after the list and its layout manager exist.
        refreshList();
        // title set on first inflation is reused unchanged afterwards; toolbar failures are
        // printed and skipped.
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @OnClick({R.id.date})
    public void onViewsClicked(View view) {
        if (view.getId() == R.id.date) {
            // Nothing happens until model and its dates exist.
            if (model != null && model.dates != null) {
                ArrayList<String> options = new ArrayList<>();
                for (Date date : model.dates) {
                    // Labels are built in the same order as model.dates, so the chosen position
                    // indexes straight back into that list.
                    options.add(TrainHelperUtils.formatDate(date, 4));
                }
                showDateChoices(new OptionSelectListener() {
                    @Override
                    public void onOptionSelected(DataKeyValue optionData, int position) {
                        try {
                            // Choosing the date already selected returns without reloading. With
                            // dates [d0, d1, d2] and d1 selected, position 1 does nothing and
                            // position 2 selects d2 and reloads.
                            if (model.dates.get(position).compareTo(model.selectedDate) == 0) {
                                return;
                            }
                            Date selectedDate = model.dates.get(position);
                            if (model != null && selectedDate != null) {
                                model.selectedDate = selectedDate;
                                date.setText(TrainHelperUtils.formatDate(selectedDate, 4));
                            }
                            // Starts a new load the same way as the first load in onCreateView;
                            // any exception in this callback is printed and the choice dropped.
                            startTask(new RacingLoadTask<>(activity, new RescheduledTrainsLoadTask(RescheduledTrains.this), false, false), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, options);
            }
        }
    }
}
