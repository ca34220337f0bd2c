/*
 * Binds a nearby station row's name and distance TextViews and its two Buttons into the holder,
 * and nulls them on unbind. Each lookup throws when the id is missing or the view has the wrong
 * type. That surfaces a layout mismatch as soon as the holder is created.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class NearByStationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NearByStationAdapter.ViewHolder target;

  @UiThread
  public NearByStationAdapter$ViewHolder_ViewBinding(NearByStationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.stationText = Utils.findRequiredViewAsType(source, R.id.stationText, "field 'stationText'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.getDirections = Utils.findRequiredViewAsType(source, R.id.getDirections, "field 'getDirections'", Button.class);
    target.liveStation = Utils.findRequiredViewAsType(source, R.id.liveStation, "field 'liveStation'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByStationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of nulling fields twice.
    this.target = null;

    target.stationText = null;
    target.distance = null;
    target.getDirections = null;
    target.liveStation = null;
  }
}
