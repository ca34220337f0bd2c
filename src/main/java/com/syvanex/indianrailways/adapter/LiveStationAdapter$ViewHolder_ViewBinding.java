/*
 * Binds the seven TextView fields of a live station row holder to the matching views in the
 * inflated row, and clears them again on unbind. Each lookup uses Utils.findRequiredViewAsType,
 * which throws when the id is missing from the row layout or the view is not a TextView. A bad
 * layout therefore fails at holder creation instead of failing later when a field is used.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveStationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LiveStationAdapter.ViewHolder target;

  @UiThread
  public LiveStationAdapter$ViewHolder_ViewBinding(LiveStationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string passed with each lookup names the field in the error message, so a missing view
    // is reported by field name.
    target.platForm = Utils.findRequiredViewAsType(source, R.id.platForm, "field 'platForm'", TextView.class);
    target.trainName_Code = Utils.findRequiredViewAsType(source, R.id.trainName_Code, "field 'trainName_Code'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.schArrival = Utils.findRequiredViewAsType(source, R.id.schArrival, "field 'schArrival'", TextView.class);
    target.expArrival = Utils.findRequiredViewAsType(source, R.id.expArrival, "field 'expArrival'", TextView.class);
    target.arrivalDelay = Utils.findRequiredViewAsType(source, R.id.arrivalDelay, "field 'arrivalDelay'", TextView.class);
    target.scrToDes = Utils.findRequiredViewAsType(source, R.id.scrToDes, "field 'scrToDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStationAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.platForm = null;
    target.trainName_Code = null;
    target.trainName = null;
    target.schArrival = null;
    target.expArrival = null;
    target.arrivalDelay = null;
    target.scrToDes = null;
  }
}
