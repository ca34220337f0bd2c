/*
 * Wires a TrainBetweenStation screen to its layout with ButterKnife: the constructor looks up each
 * required view in the source view, stores the text, toolbar, ad and container views on the
 * target, and sends clicks from six views to target.onViewsClicked. unbind reverses this by
 * nulling the target's fields, detaching every listener and dropping the held views. It may run
 * only once per binding, because a second call finds target already null and throws.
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

import com.syvanex.indianrailways.R;

public class TrainBetweenStation_ViewBinding implements Unbinder {
  public TrainBetweenStation target;

  /**
   * Each *View field keeps a clickable view so unbind can detach its listener later, including
   * submit, dateContainer and switchStation, which have no field on the target.
   */
  public View crossView;

  public View destinationContainerView;

  public View sourceContainerView;

  public View dateContainerView;

  public View submitView;

  public View switchStationView;

  @UiThread
  public TrainBetweenStation_ViewBinding(final TrainBetweenStation target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails straight away if the id is missing from the layout or the view
    // is of another type, so a layout change shows up here rather than later as a null field.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.dateDesc = Utils.findRequiredViewAsType(source, R.id.dateDesc, "field 'dateDesc'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cross, "field 'cross' and method 'onViewsClicked'");
    target.cross = view;
    crossView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap runs
    // onViewsClicked once; the target tells the six views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sourceContainer, "field 'sourceContainer' and method 'onViewsClicked'");
    target.sourceContainer = view;
    sourceContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.destinationContainer, "field 'destinationContainer' and method 'onViewsClicked'");
    target.destinationContainer = view;
    destinationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    // Submit, dateContainer and switchStation are only routed to the click handler; nothing is
    // assigned on the target for them.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dateContainer, "method 'onViewsClicked'");
    dateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchStation, "method 'onViewsClicked'");
    switchStationView = view;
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
    TrainBetweenStation target = this.target;
    // Reading target before clearing it turns a second unbind into an IllegalStateException rather
    // than a NullPointerException partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.dateDesc = null;
    target.toolbar = null;
    target.adContainerView = null;
    target.cross = null;
    target.sourceContainer = null;
    target.destinationContainer = null;

    // Clearing the listeners drops the anonymous listeners, which hold the target, so the views no
    // longer keep the fragment reachable.
    crossView.setOnClickListener(null);
    crossView = null;
    sourceContainerView.setOnClickListener(null);
    sourceContainerView = null;
    destinationContainerView.setOnClickListener(null);
    destinationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    switchStationView.setOnClickListener(null);
    switchStationView = null;
  }
}
