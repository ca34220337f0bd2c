/*
 * Connects a TrainList's view fields and click handler to the views of one inflated layout, and
 * later disconnects them. The constructor finds each id under source, writes seven views into the
 * target's fields, and routes clicks on four views to the single method target.onViewsClicked,
 * which must tell them apart by view id. The four clicked views are also kept here so unbind can
 * remove their listeners.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;

public class TrainList_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which treats null as meaning the bindings were already cleared.
     */
    public TrainList target;

    public View viewAvlInfoContainer;

    /**
     * The sort, filter and cross views get no field on the fragment; these references exist only
     * so unbind can detach their listeners.
     */
    public View viewSortTrains;

    public View viewFilterTrains;

    public View viewAvlCrossContainer;

    @UiThread
    public TrainList_ViewBinding(final TrainList target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when its id is absent from source, so a mismatched layout fails at
        // bind time; the message strings name the field or method in that error.
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.trainListTabLayout = Utils.findRequiredViewAsType(source, R.id.trainListTabLayout, "field 'trainListTabLayout'", TabLayout.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
        target.sortedInfo = Utils.findRequiredViewAsType(source, R.id.sortedInfo, "field 'sortedInfo'", TextView.class);
        target.greenFilterDot = Utils.findRequiredView(source, R.id.greenFilterDot, "field 'greenFilterDot'");
        view = Utils.findRequiredView(source, R.id.avl_info_container, "field 'avl_info_container' and method 'onViewsClicked'");
        target.avl_info_container = view;
        viewAvlInfoContainer = view;
        // The debouncing listener drops a click arriving right after another, so a double tap
        // reaches onViewsClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sortTrains, "method 'onViewsClicked'");
        viewSortTrains = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.filterTrains, "method 'onViewsClicked'");
        viewFilterTrains = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.avl_cross_container, "method 'onViewsClicked'");
        viewAvlCrossContainer = view;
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
        TrainList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a second call hits the exception above.
        this.target = null;

        target.adContainerView = null;
        target.toolbar = null;
        target.trainListTabLayout = null;
        target.errorText = null;
        target.sortedInfo = null;
        target.greenFilterDot = null;
        target.avl_info_container = null;

        // The anonymous listeners captured target, so removing them stops these views from
        // referencing it.
        viewAvlInfoContainer.setOnClickListener(null);
        viewAvlInfoContainer = null;
        viewSortTrains.setOnClickListener(null);
        viewSortTrains = null;
        viewFilterTrains.setOnClickListener(null);
        viewFilterTrains = null;
        viewAvlCrossContainer.setOnClickListener(null);
        viewAvlCrossContainer = null;
    }
}
