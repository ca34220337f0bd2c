/*
 * Connects the eight view fields of a CurrentAvailabilityAdapter.ViewHolder to the views inside
 * one inflated availability row, and clears them again in unbind. The constructor has to run on
 * the row's root view before the adapter reads any of these fields.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CurrentAvailabilityAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CurrentAvailabilityAdapter.ViewHolder target;

  @UiThread
  public CurrentAvailabilityAdapter$ViewHolder_ViewBinding(CurrentAvailabilityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each ID is looked up under source. The typed lookups also cast the view, so a layout missing
    // an ID or holding a view of another type fails while the holder is being built.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.trainNo = Utils.findRequiredViewAsType(source, R.id.trainNo, "field 'trainNo'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    target.classLabel = Utils.findRequiredViewAsType(source, R.id.classLabel, "field 'classLabel'", TextView.class);
    target.classContainer = Utils.findRequiredViewAsType(source, R.id.classContainer, "field 'classContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentAvailabilityAdapter.ViewHolder target = this.target;
    // Once cleared, target is null, so calling unbind a second time throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.trainNo = null;
    target.trainName = null;
    target.source = null;
    target.departureTime = null;
    target.destination = null;
    target.classLabel = null;
    target.classContainer = null;
  }
}
