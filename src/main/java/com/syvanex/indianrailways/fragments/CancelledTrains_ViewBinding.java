/*
 * Connects the views of CancelledTrains to its fields and sends taps on the date button to
 * onViewsClicked. The constructor finds each view by id inside the source view. The date view is
 * also kept in dateView, so unbind can remove its click listener after nulling every bound field.
 * A binding can be released only once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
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

public class CancelledTrains_ViewBinding implements Unbinder {
  public CancelledTrains target;

  /**
   * Kept only so that unbind can detach the click listener set in the constructor.
   */
  public View dateView;

  @UiThread
  public CancelledTrains_ViewBinding(final CancelledTrains target, View source) {
    this.target = target;

    View view;
    // The date view is looked up once and used both for the field and for the click listener,
    // which is why the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", Button.class);
    dateView = view;
    // DebouncingOnClickListener hands taps to doClick and can drop rapid repeated taps, so
    // onViewsClicked does not open several date pickers at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", AppCompatTextView.class);
    target.searchErrorText = Utils.findRequiredViewAsType(source, R.id.searchErrorText, "field 'searchErrorText'", TextView.class);
    // The field is typed as a plain View, so a plain lookup without a cast is enough.
    target.empty_state_view = Utils.findRequiredView(source, R.id.empty_state_view, "field 'empty_state_view'");
    target.empty_state_message = Utils.findRequiredViewAsType(source, R.id.empty_state_message, "field 'empty_state_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelledTrains target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.radioGroup = null;
    target.heading = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.adContainerView = null;
    target.errorText = null;
    target.searchErrorText = null;
    target.empty_state_view = null;
    target.empty_state_message = null;

    // The anonymous listener holds the fragment; detaching it stops the date view from keeping the
    // fragment reachable after unbind.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
