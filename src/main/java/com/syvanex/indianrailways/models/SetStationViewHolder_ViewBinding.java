/*
 * Looks up each view of a SetStationViewHolder by id in a source view and stores it in the
 * holder's fields, then clears those fields again on unbind. findRequiredView and
 * findRequiredViewAsType fail if an id is absent or of the wrong type, so the layout must contain
 * all eight views.
 */
package com.syvanex.indianrailways.models;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SetStationViewHolder_ViewBinding implements Unbinder {
  private SetStationViewHolder target;

  @UiThread
  public SetStationViewHolder_ViewBinding(SetStationViewHolder target, View source) {
    this.target = target;

    target.fromStationLabel1 = Utils.findRequiredViewAsType(source, R.id.fromStationLabel1, "field 'fromStationLabel1'", TextView.class);
    target.fromStationLabel2_Container = Utils.findRequiredView(source, R.id.fromStationLabel2_Container, "field 'fromStationLabel2_Container'");
    target.fromStationLabel2_Code = Utils.findRequiredViewAsType(source, R.id.fromStationLabel2_Code, "field 'fromStationLabel2_Code'", TextView.class);
    target.fromStationLabel2 = Utils.findRequiredViewAsType(source, R.id.fromStationLabel2, "field 'fromStationLabel2'", TextView.class);
    target.fromStation_Code = Utils.findRequiredViewAsType(source, R.id.fromStation_Code, "field 'fromStation_Code'", TextView.class);
    target.fromStation = Utils.findRequiredViewAsType(source, R.id.fromStation, "field 'fromStation'", TextView.class);
    target.fromStationContainer = Utils.findRequiredView(source, R.id.fromStationContainer, "field 'fromStationContainer'");
    target.clearButton = Utils.findRequiredView(source, R.id.clearButton, "field 'clearButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target becomes null after the first unbind, so a second call throws instead of clearing
    // twice.
    SetStationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's view references so the views can be released while the holder itself is
    // still held.
    target.fromStationLabel1 = null;
    target.fromStationLabel2_Container = null;
    target.fromStationLabel2_Code = null;
    target.fromStationLabel2 = null;
    target.fromStation_Code = null;
    target.fromStation = null;
    target.fromStationContainer = null;
    target.clearButton = null;
  }
}
