/*
 * Connects PlatformLocator's view fields to its inflated layout and sends clicks on the station
 * container to onViewsClicked; unbind clears the fields and the listener. Every lookup is
 * required, so a missing id fails when binding.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class PlatformLocator_ViewBinding implements Unbinder {
  public PlatformLocator target;

  /**
   * Kept so unbind can remove the listener even after the fragment's own field is cleared.
   */
  public View stationContainerView;

  @UiThread
  public PlatformLocator_ViewBinding(final PlatformLocator target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stationSpinner = Utils.findRequiredViewAsType(source, R.id.stationSpinner, "field 'stationSpinner'", AppCompatSpinner.class);
    target.spinnerContainer = Utils.findRequiredView(source, R.id.spinnerContainer, "field 'spinnerContainer'");
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.platFormResult = Utils.findRequiredViewAsType(source, R.id.platFormResult, "field 'platFormResult'", TextView.class);
    // One lookup fills both the fragment field and the click target, as the same view serves both
    // roles.
    view = Utils.findRequiredView(source, R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // TrainSearch is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformLocator target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stationSpinner = null;
    target.spinnerContainer = null;
    target.adContainerView = null;
    target.platFormResult = null;
    target.stationContainer = null;

    // Removing the listener drops the view's reference back to the fragment.
    stationContainerView.setOnClickListener(null);
    stationContainerView = null;
  }
}
