/*
 * Connects AvailabilityFareCheck to its inflated layout. The constructor finds the fare and
 * getLiveStatus views, stores fare into the target and routes clicks on both to onViewsClicked;
 * unbind undoes this exactly once.
 */
package com.syvanex.indianrailways.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AvailabilityFareCheck_ViewBinding implements Unbinder {
  public AvailabilityFareCheck target;

  public View fareView;

  public View liveStatusView;

  @UiThread
  public AvailabilityFareCheck_ViewBinding(AvailabilityFareCheck target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so binding fails early instead
    // of leaving an action without a handler.
    view = Utils.findRequiredView(source, R.id.fare, "field 'fare' and method 'onViewsClicked'");
    target.fare = Utils.castView(view, R.id.fare, "field 'fare'", TextView.class);
    fareView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap does not trigger the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getLiveStatus, "method 'onViewsClicked'");
    liveStatusView = view;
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
    // The target is cleared first, so a second unbind throws instead of touching views that are
    // already null.
    AvailabilityFareCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fare = null;

    fareView.setOnClickListener(null);
    fareView = null;
    liveStatusView.setOnClickListener(null);
    liveStatusView = null;
  }
}
