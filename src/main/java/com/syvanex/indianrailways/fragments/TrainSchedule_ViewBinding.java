/*
 * Fills a TrainSchedule's toolbar, ad container, station container and recycler view from one
 * inflated layout, and sends clicks on the station container and submit views to its
 * onViewsClicked, which branches on view id. Both clicked views are kept here so unbind can detach
 * their listeners, after which the target's bound fields are null.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class TrainSchedule_ViewBinding implements Unbinder {
    public TrainSchedule target;

    public View viewStationContainer;

    public View viewSubmit;

    @UiThread
    public TrainSchedule_ViewBinding(final TrainSchedule target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or, for typed lookups, when the view has
        // another class, so a layout mismatch fails during binding.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
        target.stationContainer = view;
        viewStationContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Submit has no field on the fragment; this binding's reference is the only one used to
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainSchedule target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling first makes a second unbind throw rather than clear twice.
        this.target = null;

        target.toolbar = null;
        target.adContainerView = null;
        target.stationContainer = null;
        target.recyclerView = null;

        viewStationContainer.setOnClickListener(null);
        viewStationContainer = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
