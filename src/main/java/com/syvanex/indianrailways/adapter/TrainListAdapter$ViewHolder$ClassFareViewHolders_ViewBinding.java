/*
 * Connects one fare row holder to the five views of an inflated class row and clears them again on
 * unbind. The adapter binds a fresh set of these each time it rebuilds a train's class rows.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class TrainListAdapter$ViewHolder$ClassFareViewHolders_ViewBinding implements Unbinder {
  public TrainListAdapter.ViewHolder.ClassFareViewHolders target;

  @UiThread
  public TrainListAdapter$ViewHolder$ClassFareViewHolders_ViewBinding(
      TrainListAdapter.ViewHolder.ClassFareViewHolders target, View source) {
    this.target = target;

    target.availability = Utils.findRequiredViewAsType(source, R.id.availability, "field 'availability'", TextView.class);
    target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", TextView.class);
    target.trainClass = Utils.findRequiredViewAsType(source, R.id.trainClass, "field 'trainClass'", TextView.class);
    // fareContainer is looked up as a plain View, so unlike the four text views it gets no type
    // check; the holder only changes its visibility.
    target.fareContainer = Utils.findRequiredView(source, R.id.fareContainer, "field 'fareContainer'");
    target.modifiedTextView = Utils.findRequiredViewAsType(source, R.id.modifiedTextView, "field 'modifiedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainListAdapter.ViewHolder.ClassFareViewHolders target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binding's own reference before the fields marks it as spent, so a repeated
    // unbind reaches the throw above instead of clearing a released holder again.
    this.target = null;

    target.availability = null;
    target.fare = null;
    target.trainClass = null;
    target.fareContainer = null;
    target.modifiedTextView = null;
  }
}
