/*
 * Wires CoachPosition's views after inflation. The constructor looks up each required view by id
 * into the fragment's fields and routes clicks on the station row and the submit button to
 * onViewsClicked; unbind undoes all of it.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CoachPosition_ViewBinding implements Unbinder {
  public CoachPosition target;

  public View viewStationContainer;

  public View viewSubmit;

  @UiThread
  public CoachPosition_ViewBinding(final CoachPosition target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    viewStationContainer = view;
    // The debounced listener drops clicks that follow another too closely, so a quick double tap
    // reaches onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    // The submit button has no field in the fragment; this reference is kept so unbind can remove
    // its listener.
    viewSubmit = view;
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
    CoachPosition target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationContainer = null;
    target.adContainerView = null;
    target.toolbar = null;

    viewStationContainer.setOnClickListener(null);
    viewStationContainer = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
