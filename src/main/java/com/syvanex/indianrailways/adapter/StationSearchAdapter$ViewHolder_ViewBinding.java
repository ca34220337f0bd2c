/*
 * Finds the six views a station-search row holder needs by id in its inflated row, stores them in
 * the holder's fields, and nulls those fields again on unbind. The three text views are checked to
 * be TextView, and the three containers are kept as plain View. A second unbind throws, because
 * target is cleared on the first call.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class StationSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  public StationSearchAdapter.ViewHolder target;

  @UiThread
  public StationSearchAdapter$ViewHolder_ViewBinding(StationSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text_Code = Utils.findRequiredViewAsType(source, R.id.text_Code, "field 'text_Code'", TextView.class);
    // These three are containers whose visibility the adapter switches, so they are looked up
    // without a type check.
    target.text_Container = Utils.findRequiredView(source, R.id.text_Container, "field 'text_Container'");
    target.nearByStations = Utils.findRequiredView(source, R.id.nearByStations, "field 'nearByStations'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeat call fails the check above.
    this.target = null;

    target.heading = null;
    target.text = null;
    target.text_Code = null;
    target.text_Container = null;
    target.nearByStations = null;
    target.container = null;
  }
}
