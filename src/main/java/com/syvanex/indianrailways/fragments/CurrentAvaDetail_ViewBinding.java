/*
 * Fills every view field of CurrentAvaDetail from the inflated layout and clears them again in
 * unbind. It sets no listeners, so unbinding only nulls fields.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CurrentAvaDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value marks the binding as released.
   */
  public CurrentAvaDetail target;

  @UiThread
  public CurrentAvaDetail_ViewBinding(CurrentAvaDetail target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails here and not at a later
    // null dereference.
    target.queriedText = Utils.findRequiredViewAsType(source, R.id.queriedText, "field 'queriedText'", TextView.class);
    target.sourceStationName = Utils.findRequiredViewAsType(source, R.id.sourceStationName, "field 'sourceStationName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.trainNo = Utils.findRequiredViewAsType(source, R.id.trainNo, "field 'trainNo'", TextView.class);
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'destination'", TextView.class);
    // headerContainer is held as a plain View because only its background color is set.
    target.headerContainer = Utils.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentAvaDetail target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's fields are null, so code that runs after unbind must not touch
    // them.
    target.queriedText = null;
    target.sourceStationName = null;
    target.recyclerView = null;
    target.trainNo = null;
    target.trainName = null;
    target.source = null;
    target.departureTime = null;
    target.destination = null;
    target.headerContainer = null;
    target.toolbar = null;
    target.adContainerView = null;
  }
}
