/*
 * Binds SeatAvaForm's views by id and routes taps on quota, class, date, submit and the cross to
 * onViewsClicked through one shared DebouncingOnClickListener. submit and crossContainer have no
 * field on the fragment, so this binding holds them itself for unbind to detach. unbind removes
 * the listeners and clears the fields, and a second call throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SeatAvaForm_ViewBinding implements Unbinder {
  public SeatAvaForm target;

  /**
   * Held only so unbind can remove the listener; the fragment reaches this view only through the
   * click.
   */
  public View submitView;

  public View crossContainerView;

  @UiThread
  public SeatAvaForm_ViewBinding(final SeatAvaForm target, View source) {
    this.target = target;

    View view;
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.quota = Utils.findRequiredViewAsType(source, R.id.quota, "field 'quota' and method 'onViewsClicked'", TextView.class);
    target.trainClass = Utils.findRequiredViewAsType(source, R.id.trainClass, "field 'trainClass' and method 'onViewsClicked'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date' and method 'onViewsClicked'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // One listener instance serves all five views, and each tap is forwarded with the clicked view
    // so onViewsClicked can switch on its id.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    };
    target.quota.setOnClickListener(clickListener);
    target.trainClass.setOnClickListener(clickListener);
    target.date.setOnClickListener(clickListener);
    // These two views only need the click, so they are looked up without a type and stored here
    // instead of on the target.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(clickListener);
    view = Utils.findRequiredView(source, R.id.crossContainer, "method 'onViewsClicked'");
    crossContainerView = view;
    view.setOnClickListener(clickListener);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatAvaForm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed through the target's fields, so this must come before those fields
    // are nulled.
    target.quota.setOnClickListener(null);
    target.trainClass.setOnClickListener(null);
    target.date.setOnClickListener(null);
    target.trainName = null;
    target.quota = null;
    target.trainClass = null;
    target.date = null;
    target.progressBar = null;
    submitView.setOnClickListener(null);
    submitView = null;
    crossContainerView.setOnClickListener(null);
    crossContainerView = null;
  }
}
