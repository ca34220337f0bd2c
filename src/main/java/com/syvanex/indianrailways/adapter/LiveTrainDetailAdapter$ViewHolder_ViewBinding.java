/*
 * Binds a train route row holder's station name, time views and status container, and routes
 * clicks on the liveStatus view to the holder's onViewsClicked. The click goes through
 * ButterKnife's DebouncingOnClickListener, so rapid repeat taps are collapsed. unbind nulls the
 * bound fields and detaches the listener.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveTrainDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LiveTrainDetailAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  public View liveStatusView;

  @UiThread
  public LiveTrainDetailAdapter$ViewHolder_ViewBinding(final LiveTrainDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.liveStatusContainer = Utils.findRequiredViewAsType(source, R.id.liveStatusContainer, "field 'liveStatusContainer'", LinearLayout.class);
    // The view is only looked up for its click listener and is not stored on the target.
    View view = Utils.findRequiredView(source, R.id.liveStatus, "method 'onViewsClicked'");
    liveStatusView = view;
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
    LiveTrainDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationName = null;
    target.arrivalTime = null;
    target.departureTime = null;
    target.liveStatusContainer = null;

    // Detaching the listener drops the anonymous listener's hold on the target holder.
    liveStatusView.setOnClickListener(null);
    liveStatusView = null;
  }
}
