/*
 * Shows a list of cancelled trains, with a date button and a radio group that chooses fully or
 * partially cancelled trains. The first onCreateView inflates and binds the layout, loads a banner
 * ad and starts a loading task around a CancelledTrainsLoader built on this fragment. Later calls
 * reuse the same root view. The model field holds the cancel type, the selectable dates and the
 * selected date. The radio and date handlers write into the model and start a new load through
 * reloadTrains.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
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

import app.live.TrainHelperUtils;
import app.progress.RacingLoadTask;
import app.rail.CancelledTrainsLoader;
import app.rail.SearchableTrainListFragment;
import app.ui.OptionSelectListener;

public class CancelledTrains extends SearchableTrainListFragment {

    public View rootView;
    @BindView(R.id.date)
    public Button date;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(R.id.heading)
    public TextView heading;
    public CancelledTrainAdapter adapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.errorText)
    public AppCompatTextView errorText;
    @BindView(R.id.searchErrorText)
    public TextView searchErrorText;
    @BindView(R.id.empty_state_view)
    public View empty_state_view;
    @BindView(R.id.empty_state_message)
    public TextView empty_state_message;

    /**
     * Until model is set, both the radio listener and the date click do nothing, since each checks
     * it for null first.
     */
    public CancelledTrainModel model;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
        // The root view is built only once per fragment instance and kept after that. Listeners,
        // the ad and the first load therefore run once, not on every view recreation.
        if (this.rootView == null) {
            this.rootView = paramLayoutInflater.inflate(R.layout.cancelled_trains, paramViewGroup, false);
            ButterKnife.bind(this,this.rootView);
            setHasOptionsMenu(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            TrainHelperUtils.loadBannerAd(this.activity,adContainerView);
            this.empty_state_message.setText(getString(R.string.no_train_found));
            this.empty_state_view.setVisibility(View.GONE);

            // Starts the first load as soon as the views exist; reloadTrains builds the same kind
            // of task for every later load.
            RacingLoadTask task = new RacingLoadTask(activity, new CancelledTrainsLoader(this), false, false);
            startTask(task, true);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A change is ignored while there is no model or CancelType is empty. Codes
                    // are compared ignoring case, so a model holding "ec" does not reload when
                    // Fully is picked. Otherwise the upper-case code is written and the list
                    // reloads, but only when the type really changes.
                    if(model != null && !TextUtils.isEmpty(model.CancelType)) {
                        if (checkedId == R.id.fully) {
                            if (!model.CancelType.equalsIgnoreCase("ec")) {
                                model.CancelType = "EC";
                                reloadTrains(CancelledTrains.this);
                            }
                        }
                        else if (checkedId == R.id.partially) {
                            if (!model.CancelType.equalsIgnoreCase("epc")) {
                                model.CancelType = "EPC";
                                reloadTrains(CancelledTrains.this);
                            }
                        }
                    }
                }
            });
            setScreenName("Cancelled Trains");
        } else {
            // On a later call the kept root view may still be attached to its old parent. A view
            // can have only one parent, so it is removed first so the caller can attach it again.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }

        // Runs on both paths, so the list is refreshed on every onCreateView, including when the
        // view is reused.
        refreshList();

        //show toolbar title
        try {
            // Any failure here, such as getSupportActionBar returning null, is printed and
            // ignored, so the view is still returned.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.cancelled_trains));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    @OnClick({R.id.date})
    public void onViewsClicked(View paramView) {
        // Acts only once the model and its date list exist. Labels are built in the same order as
        // model.dates, so the chosen position indexes straight back into that list.
        if(paramView.getId()== R.id.date && this.model != null && this.model.dates != null)
        {
            ArrayList<String> arrayList = new ArrayList<>();
           for(Date item:this.model.dates)
           {
               arrayList.add(TrainHelperUtils.formatDate(item,4));
           }
            showDateChoices(new OptionSelectListener() {
                        @Override
                        public void onOptionSelected(DataKeyValue option, int position) {
                            try
                            {
                                // Choosing the date already selected does nothing. For example,
                                // with dates d0, d1, d2 and d1 selected, picking position 1
                                // compares equal and skips the reload. A null selectedDate makes
                                // compareTo throw, and the catch prints it.
                                if(model.dates.get(position).compareTo(model.selectedDate) != 0)
                                {
                                    Date selected = model.dates.get(position);
                                    if (model != null && selected != null) {
                                        model.selectedDate = selected;
                                        date.setText(TrainHelperUtils.formatDate(selected, 4));
                                    }

                                    reloadTrains(CancelledTrains.this);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    },arrayList);
        }
    }

    /**
     * Takes the fragment as its argument and starts a new loader bound to it, the same way
     * onCreateView starts the first load.
     */
    public static void reloadTrains(CancelledTrains activity) {
        RacingLoadTask task = new RacingLoadTask(activity.activity, new CancelledTrainsLoader(activity), false, false);
        activity.startTask(task, true);
    }
}
