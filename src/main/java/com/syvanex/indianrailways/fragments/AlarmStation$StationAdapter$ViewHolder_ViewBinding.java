/*
 * Binds the views of one station row in the alarm station list to its ViewHolder. Taps on the row
 * container and on the expand control both go to onViewsClicked. unbind undoes the field
 * assignments and removes both listeners, and it throws if called twice.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AlarmStation$StationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlarmStation.StationAdapter.ViewHolder target;

  public View viewContainer;

  public View viewExpandCollapse;

  @UiThread
  public AlarmStation$StationAdapter$ViewHolder_ViewBinding(
      final AlarmStation.StationAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.station = Utils.findRequiredViewAsType(source, R.id.station, "field 'station'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.arrowIndicator = Utils.findRequiredViewAsType(source, R.id.arrowIndicator, "field 'arrowIndicator'", AppCompatImageView.class);
    // The container is kept on the holder and also receives clicks. Both click targets share one
    // handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onViewsClicked'");
    target.container = view;
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    // expandCollapse has no holder field, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.expandCollapse, "method 'onViewsClicked'");
    viewExpandCollapse = view;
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
    // Taking the target and clearing it first makes a second call fail with the exception below.
    AlarmStation.StationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.station = null;
    target.arrivalTime = null;
    target.arrowIndicator = null;
    target.container = null;

    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewExpandCollapse.setOnClickListener(null);
    viewExpandCollapse = null;
  }
}
