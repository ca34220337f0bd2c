/*
 * Hosts a train's schedule as two tabs, a route list and a map, and adds a seatMap menu item that
 * opens CoachDetail. onViewCreated reads train and pnrModel from the arguments, builds the tabs
 * only when a train is present, and installs the toolbar. onOptionsItemSelected later reuses those
 * two fields to build the arguments for CoachDetail.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.Train;

import pager.TabPagerAdapter;
import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;

public class RouteBase extends BaseSearchFragment {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Both are set from the arguments in onViewCreated and read again by onOptionsItemSelected.
     */
    public Train train;
    public PnrModel pnrModel;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Called because onViewCreated enables the options menu.
        inflater.inflate(R.menu.route_base, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.route_base, container, false);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Every item except seatMap is left to the superclass.
        if (id != R.id.seatMap) {
            return super.onOptionsItemSelected(item);
        }
        Bundle bundle = new Bundle();
        // Put even when null; pnrModel is added only when present.
        bundle.putSerializable("train", train);
        if (pnrModel != null) {
            bundle.putSerializable("pnrModel", pnrModel);
        }
        // Opens CoachDetail only if the train has at least one coach, calling showAdIfReady first;
        // otherwise it shows an error. In both cases the item counts as handled.
        if (train != null && train.coaches != null && train.coaches.size() > 0) {
            activity.app.showAdIfReady(activity);
            BaseActivity.replaceFragment(activity, CoachDetail.newInstance(bundle), true);
        } else {
            showError(getString(R.string.rake_not_available));
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
            pnrModel = (PnrModel) bundle.getSerializable("pnrModel");
        }
        // With no train, the pager gets no adapter and no tabs appear.
        if (train != null) {
            Fragment[] fragments = new Fragment[2];
            Bundle routeArguments = getArguments();
            // Each tab fragment gets the arguments this fragment received, so RouteList and
            // RouteMap see the same "train" and "pnrModel" keys.
            Fragment routeList = new RouteList();
            if (routeArguments != null) {
                routeList.setArguments(routeArguments);
            }
            fragments[0] = routeList;
            Bundle mapArguments = getArguments();
            Fragment routeMap = new RouteMap();
            if (mapArguments != null) {
                routeMap.setArguments(mapArguments);
            }
            fragments[1] = routeMap;
            // The child fragment manager nests the pages under this fragment; titles match
            // fragments index for index, route then map.
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, new String[]{
                    getString(R.string.route), getString(R.string.map)}));
            // Creates one tab per pager page, taking the titles from the adapter.
            tabLayout.setupWithViewPager(viewPager);
        }
        setScreenName("Train Route");
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.train_schedule));
    }
}
