/*
 * Builds the home screen from its layout. Once the views are bound, the toolbar becomes the
 * activity's action bar, a banner ad is requested into the ad container, and taps on side-drawer
 * items go to a DrawerMenuListener that holds this fragment. The inflated root is kept in
 * rootView.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.syvanex.indianrailways.R;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.rail.DrawerMenuListener;

/**
 * Home screen with a bottom navigation bar and a side drawer; the drawer's items are handled by
 * DrawerMenuListener.
 */
public class BottomNavigation extends BaseSearchFragment {
    @BindView(R.id.nav_view)
    public BottomNavigationView nav_view;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.side_nav_view)
    public NavigationView side_nav_view;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    /**
     * Set on each onCreateView to the newly inflated layout; null before the first call.
     */
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_navigation, container, false);
        // Every @BindView field is null until this runs, so the three calls below must stay after
        // it.
        ButterKnife.bind(this, rootView);
        activity.setSupportActionBar(toolbar);
        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        side_nav_view.setNavigationItemSelectedListener(new DrawerMenuListener(this));
        return rootView;
    }
}
