/*
 * Wires a seat-map row holder's five view fields to views found by id in the inflated row, and
 * clears the same fields on unbind. The constructor must run before the holder's fields are read,
 * and unbind works only once: a second call finds target already cleared and throws.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SeatMapAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SeatMapAdapter.ViewHolder target;

  @UiThread
  public SeatMapAdapter$ViewHolder_ViewBinding(SeatMapAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent from
    // source or the view is not a TextView, so a layout mismatch shows up when the row is bound.
    target.classCode = Utils.findRequiredViewAsType(source, R.id.classCode, "field 'classCode'", TextView.class);
    target.classText = Utils.findRequiredViewAsType(source, R.id.classText, "field 'classText'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.trainType = Utils.findRequiredViewAsType(source, R.id.trainType, "field 'trainType'", TextView.class);
    // mainContainer is only looked up, not cast, because the holder declares it as a plain View.
    target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above instead
    // of nulling the fields again.
    this.target = null;

    target.classCode = null;
    target.classText = null;
    target.heading = null;
    target.trainType = null;
    target.mainContainer = null;
  }
}
