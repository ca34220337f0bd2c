/*
 * Wires the bookTickets and cancelBookTickets views of a BookTicketDialog layout so that clicks on
 * either reach the target's onViewsClicked. No view is stored into the target, so unbind only
 * detaches the two listeners.
 */
package com.syvanex.indianrailways.utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class BookTicketDialog_ViewBinding implements Unbinder {
  public BookTicketDialog target;

  public View bookTicketsView;

  public View cancelBookTicketsView;

  @UiThread
  public BookTicketDialog_ViewBinding(BookTicketDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time instead of leaving a button without a listener.
    view = Utils.findRequiredView(source, R.id.bookTickets, "method 'onViewsClicked'");
    bookTicketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBookTickets, "method 'onViewsClicked'");
    cancelBookTicketsView = view;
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
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bookTicketsView.setOnClickListener(null);
    bookTicketsView = null;
    cancelBookTicketsView.setOnClickListener(null);
    cancelBookTicketsView = null;
  }
}
