/*
 * Hosts the train list screen: it inflates its layout once, binds the toolbar and ad container,
 * turns on the options menu and loads a banner ad into the container. Later onCreateView calls
 * reuse the same view after detaching it from its old parent, so the ad is not reloaded. Search
 * support comes from SearchableTrainListFragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

import app.live.TrainHelperUtils;
import app.rail.SearchableTrainListFragment;

public class TrainListParent extends SearchableTrainListFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater lInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = lInflater.inflate(R.layout.train_list_parent, container, false);
            ButterKnife.bind(this, rootView);
            // Without this call the fragment would not take part in the options menu.
            setHasOptionsMenu(true);
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }
}
