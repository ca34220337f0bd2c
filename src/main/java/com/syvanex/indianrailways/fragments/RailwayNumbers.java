/*
 * Shows a fixed list of seven helpline numbers, each paired with a heading from string resources,
 * and opens the phone dialer for the tapped row. onCreateView only inflates the layout.
 * onViewCreated binds the views, builds the list, attaches the adapter and installs the toolbar as
 * the action bar. The click listener reads each number back through the adapter's own list, so
 * list order and row positions must stay in step.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.net.Uri;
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
import com.syvanex.indianrailways.adapter.RailNumberAdapter;
import com.syvanex.indianrailways.models.RailwayNumber;

import app.live.ItemClickListener;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;

import java.util.ArrayList;

public class RailwayNumbers extends BaseSearchFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public RailNumberAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding waits for onViewCreated, which receives this same view.
        View rootView = inflater.inflate(R.layout.railway_numbers, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills recyclerView, adContainerView and toolbar; they stay null until this runs, so it
        // must come before any use of them below.
        ButterKnife.bind(this, view);
        // Enables options-menu callbacks for this fragment.
        setHasOptionsMenu(true);

        TrainHelperUtils.loadBannerAd(activity, adContainerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Appended only to the last four headings, the ones with 1800- numbers.
        String tollFree = getString(R.string.toll_free);
        ArrayList<RailwayNumber> list = new ArrayList<>();
        String heading = getString(R.string.railway_train_enquiry);
        // List order is row order: position 0 is "139", position 3 is "1800-111-322" and position
        // 6 is "1800-111-321".
        RailwayNumber number = new RailwayNumber("139", heading);
        list.add(number);

        heading = getString(R.string.customer_helpline);
        number = new RailwayNumber("138", heading);
        list.add(number);

        heading = getString(R.string.report_or_emergency);
        number = new RailwayNumber("182", heading);
        list.add(number);


        heading = getString(R.string.security1) + tollFree;
        number = new RailwayNumber("1800-111-322", heading);
        list.add(number);

        heading = getString(R.string.security2) + tollFree;
        number = new RailwayNumber("1800-111-182", heading);
        list.add(number);

        heading = getString(R.string.catering1) + tollFree;
        number = new RailwayNumber("1800-111-139", heading);
        list.add(number);

        heading = getString(R.string.catering2) + tollFree;
        number = new RailwayNumber("1800-111-321", heading);
        list.add(number);


        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // adapter is assigned below, but clicks can only arrive after it is set, so it is
                // non-null here.
                String number = adapter.railwayNumbers.get(position).number;
                try {
                    // ACTION_DIAL only pre-fills the dialer and the user still places the call, so
                    // no call permission is needed; fromParts builds the tel URI from the digits
                    // and dashes.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        adapter = new RailNumberAdapter(list, itemClickListener);
        recyclerView.setAdapter(adapter);

        setScreenName("Railway Numbers");
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.railway_numbers));
    }
}
