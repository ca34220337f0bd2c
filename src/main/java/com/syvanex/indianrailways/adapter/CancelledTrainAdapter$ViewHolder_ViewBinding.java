/*
 * Binds the eleven views of a CancelledTrainAdapter row into the holder's fields and clears them
 * again. The constructor keeps the holder so that unbind can reach it. Unbind runs once: it nulls
 * target first and then each field, so any later call throws.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CancelledTrainAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CancelledTrainAdapter.ViewHolder target;

  @UiThread
  public CancelledTrainAdapter$ViewHolder_ViewBinding(CancelledTrainAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // Each lookup throws if the row layout lacks the id or the view is not a TextView, so the
    // layout must define all eleven ids.
    target.trainName_Code = Utils.findRequiredViewAsType(source, R.id.trainName_Code, "field 'trainName_Code'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.cancelFrom = Utils.findRequiredViewAsType(source, R.id.cancelFrom, "field 'cancelFrom'", TextView.class);
    target.cancelTo = Utils.findRequiredViewAsType(source, R.id.cancelTo, "field 'cancelTo'", TextView.class);
    target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.startTimeLabel, "field 'startTimeLabel'", TextView.class);
    target.cancelFromLabel = Utils.findRequiredViewAsType(source, R.id.cancelFromLabel, "field 'cancelFromLabel'", TextView.class);
    target.cancelToLabel = Utils.findRequiredViewAsType(source, R.id.cancelToLabel, "field 'cancelToLabel'", TextView.class);
    // Taken as a plain View because the adapter only changes its visibility.
    target.cancelContainer = Utils.findRequiredView(source, R.id.cancelContainer, "field 'cancelContainer'");
    target.scrToDes = Utils.findRequiredViewAsType(source, R.id.scrToDes, "field 'scrToDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelledTrainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of repeating the work.
    this.target = null;
    target.trainName_Code = null;
    target.trainName = null;
    target.type = null;
    target.startTime = null;
    target.cancelFrom = null;
    target.cancelTo = null;
    target.startTimeLabel = null;
    target.cancelFromLabel = null;
    target.cancelToLabel = null;
    target.cancelContainer = null;
    target.scrToDes = null;
  }
}
