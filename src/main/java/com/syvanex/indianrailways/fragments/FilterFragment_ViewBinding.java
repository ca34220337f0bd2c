/*
 * Connects FilterFragment to its inflated layout. The constructor finds each bound view by id,
 * stores it in the fragment's fields, and routes clicks on the cross, apply and reset views to
 * onViewsClicked. unbind undoes all of this and may run only once. ButterKnife.bind in
 * FilterFragment.onViewCreated is what creates this object.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class FilterFragment_ViewBinding implements Unbinder {
    public FilterFragment target;

    /**
     * These views are kept so that unbind can remove the click listeners set on them.
     */
    public View crossContainerView;
    public View applyButtonView;
    public View resetView;

    @UiThread
    public FilterFragment_ViewBinding(final FilterFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException, naming the field, when the view is absent from
        // the layout, so a layout mismatch fails at bind time.
        target.journeyRecyclerView = Utils.findRequiredViewAsType(source, R.id.journeyRecyclerView, "field 'journeyRecyclerView'", RecyclerView.class);
        target.fromStationLinearLayout = Utils.findRequiredViewAsType(source, R.id.fromStationLinearLayout, "field 'fromStationLinearLayout'", LinearLayout.class);
        target.toStationLinearLayout = Utils.findRequiredViewAsType(source, R.id.toStationLinearLayout, "field 'toStationLinearLayout'", LinearLayout.class);
        target.toStationContainer = Utils.findRequiredView(source, R.id.toStationContainer, "field 'toStationContainer'");
        target.fromStationContainer = Utils.findRequiredView(source, R.id.fromStationContainer, "field 'fromStationContainer'");
        target.journeyClassContainer = Utils.findRequiredView(source, R.id.journeyClassContainer, "field 'journeyClassContainer'");
        target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.crossContainer, "method 'onViewsClicked'");
        crossContainerView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap runs onViewsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.applyButton, "method 'onViewsClicked'");
        applyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset, "method 'onViewsClicked'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterFragment target = this.target;
        // Clearing target first marks the binding as used, so a second call throws here instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.journeyRecyclerView = null;
        target.fromStationLinearLayout = null;
        target.toStationLinearLayout = null;
        target.toStationContainer = null;
        target.fromStationContainer = null;
        target.journeyClassContainer = null;
        target.scrollView = null;
        target.crossIcon = null;

        // Each click listener is removed before its view reference is dropped, so the views no
        // longer call back into the fragment.
        crossContainerView.setOnClickListener(null);
        crossContainerView = null;
        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
