/*
 * Connects SpotTrainTab's container and list views to its fields and routes clicks on the three
 * containers, submit and switchStation to onViewsClicked through debounced listeners. Each view is
 * looked up as required, so a missing id fails at bind time with the quoted field or method in the
 * message. unbind nulls the fragment's fields, detaches the five click listeners and works only
 * once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SpotTrainTab_ViewBinding implements Unbinder {
  public SpotTrainTab target;

  /**
   * The fragment has no field for submit or switchStation, so all five clickable views are also
   * kept here so that unbind can remove their listeners.
   */
  public View sourceContainerView;

  public View destinationContainerView;

  public View stationContainerView;

  public View submitView;

  public View switchStationView;

  @UiThread
  public SpotTrainTab_ViewBinding(final SpotTrainTab target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sourceContainer, "field 'sourceContainer' and method 'onViewsClicked'");
    target.sourceContainer = view;
    sourceContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.destinationContainer, "field 'destinationContainer' and method 'onViewsClicked'");
    target.destinationContainer = view;
    destinationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    SpotTrainTab target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sourceContainer = null;
    target.destinationContainer = null;
    target.stationContainer = null;
    target.recyclerView = null;

    // Listeners are detached before the references are dropped; otherwise the views would keep
    // calling into the fragment.
    sourceContainerView.setOnClickListener(null);
    sourceContainerView = null;
    destinationContainerView.setOnClickListener(null);
    destinationContainerView = null;
    stationContainerView.setOnClickListener(null);
    stationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    switchStationView.setOnClickListener(null);
    switchStationView = null;
  }
}
