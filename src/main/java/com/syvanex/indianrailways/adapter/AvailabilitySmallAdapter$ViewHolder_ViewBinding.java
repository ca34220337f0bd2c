/*
 * Wires an AvailabilitySmallAdapter row's views into its holder and routes taps on the book-ticket
 * view to the holder's onViewsClicked. The constructor fills the holder's four view fields and
 * keeps the clicked view. Unbind reverses this once, nulling the fields and detaching the
 * listener.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AvailabilitySmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AvailabilitySmallAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener it set here.
   */
  public View bookTicketView;

  @UiThread
  public AvailabilitySmallAdapter$ViewHolder_ViewBinding(final AvailabilitySmallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.class1 = Utils.findRequiredViewAsType(source, R.id.class1, "field 'class1'", TextView.class);
    target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bookTicket, "method 'onViewsClicked'");
    bookTicketView = view;
    // DebouncingOnClickListener ignores further taps until the main thread runs again, so a quick
    // double tap starts one booking flow, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailabilitySmallAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.date = null;
    target.class1 = null;
    target.fare = null;

    bookTicketView.setOnClickListener(null);
    bookTicketView = null;
  }
}
