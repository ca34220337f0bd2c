/*
 * Wires a train row holder to the fifteen views of the train row layout and unbinds them by
 * nulling each field. Nine of the views are text views, two are linear layouts, and four are plain
 * views used as click targets or a container. ViewHolder's constructor triggers this through
 * ButterKnife.bind. It has to finish before the constructor attaches click listeners, since those
 * go onto getAvailaibility, getFare, getLiveStatus and container.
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

public class TrainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TrainListAdapter.ViewHolder target;

  @UiThread
  public TrainListAdapter$ViewHolder_ViewBinding(TrainListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.fromStationCode = Utils.findRequiredViewAsType(source, R.id.fromStationCode, "field 'fromStationCode'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.toStationCode = Utils.findRequiredViewAsType(source, R.id.toStationCode, "field 'toStationCode'", TextView.class);
    target.weekDays = Utils.findRequiredViewAsType(source, R.id.weekDays, "field 'weekDays'", TextView.class);
    target.travelTime = Utils.findRequiredViewAsType(source, R.id.travelTime, "field 'travelTime'", TextView.class);
    target.pantry = Utils.findRequiredViewAsType(source, R.id.pantry, "field 'pantry'", TextView.class);
    target.distanceAvgSpeed = Utils.findRequiredViewAsType(source, R.id.distanceAvgSpeed, "field 'distanceAvgSpeed'", TextView.class);
    target.classFareLayout = Utils.findRequiredViewAsType(source, R.id.classFareLayout, "field 'classFareLayout'", LinearLayout.class);
    target.availabilityContainer = Utils.findRequiredViewAsType(source, R.id.availabilityContainer, "field 'availabilityContainer'", LinearLayout.class);
    // The three button views and container are found without a type check, since the holder only
    // sets listeners and visibility on them.
    target.getAvailaibility = Utils.findRequiredView(source, R.id.getAvailaibility, "field 'getAvailaibility'");
    target.getFare = Utils.findRequiredView(source, R.id.getFare, "field 'getFare'");
    target.getLiveStatus = Utils.findRequiredView(source, R.id.getLiveStatus, "field 'getLiveStatus'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Copying the target into a local and nulling the field first means a second call throws
    // instead of reaching a holder already released.
    this.target = null;

    // Clearing every field drops the holder's references to the row's views; binding data into
    // this holder afterwards would hit null fields.
    target.trainNumber = null;
    target.departureTime = null;
    target.fromStationCode = null;
    target.arrivalTime = null;
    target.toStationCode = null;
    target.weekDays = null;
    target.travelTime = null;
    target.pantry = null;
    target.distanceAvgSpeed = null;
    target.classFareLayout = null;
    target.availabilityContainer = null;
    target.getAvailaibility = null;
    target.getFare = null;
    target.getLiveStatus = null;
    target.container = null;
  }
}
