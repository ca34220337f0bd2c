/*
 * Looks up the ad container, toolbar, coach strip and station spinner of CoachDetail by id in the
 * source view and assigns them to its fields. The unbind method nulls them again along with the
 * stored target, so a second call fails. No click listeners are attached here, so unbinding only
 * clears fields.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CoachDetail_ViewBinding implements Unbinder {
  public CoachDetail target;

  @UiThread
  public CoachDetail_ViewBinding(CoachDetail target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent or the view has another type, naming the
    // field in the message.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stationSpinner = Utils.findRequiredViewAsType(source, R.id.stationSpinner, "field 'stationSpinner'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.stationSpinner = null;
  }
}
