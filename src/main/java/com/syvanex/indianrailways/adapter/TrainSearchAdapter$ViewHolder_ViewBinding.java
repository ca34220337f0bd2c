/*
 * Wires and clears the view references of a train search row holder, in the style ButterKnife
 * generates. The constructor finds each view by id inside the row's root view and stores it in the
 * holder, and unbind sets those fields back to null. Each binding can be unbound only once.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class TrainSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TrainSearchAdapter.ViewHolder target;

  @UiThread
  public TrainSearchAdapter$ViewHolder_ViewBinding(TrainSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // text names the field in that error.
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.trainName_Code = Utils.findRequiredViewAsType(source, R.id.trainName_Code, "field 'trainName_Code'", TextView.class);
    target.metaData = Utils.findRequiredViewAsType(source, R.id.metaData, "field 'metaData'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.trainDataContainer = Utils.findRequiredView(source, R.id.trainDataContainer, "field 'trainDataContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainSearchAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainName = null;
    target.trainName_Code = null;
    target.metaData = null;
    target.heading = null;
    target.trainDataContainer = null;
  }
}
