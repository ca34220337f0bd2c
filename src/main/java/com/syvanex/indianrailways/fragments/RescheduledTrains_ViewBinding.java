/*
 * Binds the nine views of RescheduledTrains by id and routes taps on the date button to its
 * onViewsClicked. The date view is kept in dateView so that unbind can remove the click listener
 * installed here. Unbind then nulls every bound field and fails if called twice.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class RescheduledTrains_ViewBinding implements Unbinder {
  public RescheduledTrains target;

  /**
   * Held only so unbind can detach the listener set in the constructor.
   */
  public View dateView;

  @UiThread
  public RescheduledTrains_ViewBinding(final RescheduledTrains target, View source) {
    this.target = target;

    View view;
    // Found untyped first so the same view serves both as the typed date field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once after the
    // first, so a double tap opens a single date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", AppCompatTextView.class);
    target.searchErrorText = Utils.findRequiredViewAsType(source, R.id.searchErrorText, "field 'searchErrorText'", TextView.class);
    // No type check, since the field is a plain View.
    target.empty_state_view = Utils.findRequiredView(source, R.id.empty_state_view, "field 'empty_state_view'");
    target.empty_state_message = Utils.findRequiredViewAsType(source, R.id.empty_state_message, "field 'empty_state_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RescheduledTrains target = this.target;
    // A second unbind throws here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.heading = null;
    target.recyclerView = null;
    target.adContainerView = null;
    target.toolbar = null;
    target.errorText = null;
    target.searchErrorText = null;
    target.empty_state_view = null;
    target.empty_state_message = null;

    // Without this, the date button would keep calling into the fragment after unbind.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
