/*
 * Binds a LiveStation layout: the two station containers, the toolbar and the ad container go into
 * fragment fields, and four clickable views (the two containers, submit and switch) route clicks
 * to onViewsClicked. Each clickable view is also kept in a field of the binding so unbind can
 * remove its listener.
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

public class LiveStation_ViewBinding implements Unbinder {
  public LiveStation target;

  /**
   * Held only so unbind can detach the listener; the fragment keeps its own reference in
   * stationContainer.
   */
  public View stationContainerView;

  public View viaStationContainerView;

  public View submitView;

  public View switchStationView;

  @UiThread
  public LiveStation_ViewBinding(final LiveStation target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerView = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so a
    // quick double tap does not open two searches or start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.viaStationContainer, "field 'viaStationContainer' and method 'onViewsClicked'");
    target.viaStationContainer = view;
    viaStationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    // Submit and switch have no fragment field; only the binding holds them.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchStation, "method 'onViewsClicked'");
    switchStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationContainer = null;
    target.viaStationContainer = null;
    target.toolbar = null;
    target.adContainerView = null;

    // Removing the listeners means views that outlive the binding no longer call back into the
    // fragment.
    stationContainerView.setOnClickListener(null);
    stationContainerView = null;
    viaStationContainerView.setOnClickListener(null);
    viaStationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    switchStationView.setOnClickListener(null);
    switchStationView = null;
  }
}
