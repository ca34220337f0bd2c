/*
 * Binds the LiveTrainStatus views into the fragment's fields and wires its clicks, then undoes all
 * of it on unbind. The constructor looks up each view by id under the source view and assigns it
 * to the target. The two clickable views are also kept in this object's own fields so unbind can
 * detach their listeners. After unbind the target holds no view references, and a second unbind
 * throws.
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

public class LiveTrainStatus_ViewBinding implements Unbinder {
  public LiveTrainStatus target;

  public View submitView;

  public View stationContainerView;

  @UiThread
  public LiveTrainStatus_ViewBinding(final LiveTrainStatus target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    // The station container is stored on the target and also routed to onViewsClicked. The submit
    // button shares that handler, and each listener passes the clicked view as the argument, so
    // the handler can tell the two apart.
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive while an earlier one is
    // still pending, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    // Submit has no field on the target. It is kept only here because unbind needs it to clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitView = view;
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
    LiveTrainStatus target = this.target;
    // A second call throws instead of silently passing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adContainerView = null;
    target.stationContainer = null;
    target.recyclerView = null;
    target.progressBar = null;

    // The listeners are removed so the views stop holding the anonymous listeners that reference
    // the target fragment.
    stationContainerView.setOnClickListener(null);
    stationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
