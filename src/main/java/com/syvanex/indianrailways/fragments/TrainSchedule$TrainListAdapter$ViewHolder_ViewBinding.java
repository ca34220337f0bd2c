/*
 * Binds one schedule-history row: the row's text view goes into the holder's trainNumberName
 * field, and clicks on the cross view go to the holder's onViewsClicked, with rapid repeats
 * debounced. The cross view is kept here so unbind can detach its listener; a second unbind
 * throws.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class TrainSchedule$TrainListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TrainSchedule.TrainListAdapter.ViewHolder target;

    public View viewCrossContainer;

    @UiThread
    public TrainSchedule$TrainListAdapter$ViewHolder_ViewBinding(final TrainSchedule.TrainListAdapter.ViewHolder target,
                                                                 View source) {
        this.target = target;

        View view;
        target.trainNumberName = Utils.findRequiredViewAsType(source, R.id.trainNumberName, "field 'trainNumberName'", TextView.class);
        // The cross view is looked up only for its click, so the holder gets no field for it.
        view = Utils.findRequiredView(source, R.id.crossContainer, "method 'onViewsClicked'");
        viewCrossContainer = view;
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
        TrainSchedule.TrainListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so the check above catches repeat calls.
        this.target = null;

        target.trainNumberName = null;

        viewCrossContainer.setOnClickListener(null);
        viewCrossContainer = null;
    }
}
