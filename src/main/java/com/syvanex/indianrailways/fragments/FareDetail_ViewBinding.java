/*
 * Puts FareDetail's eight view fields from the inflated layout by id and sets them back to null in
 * unbind; there are no listeners to remove.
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

public class FareDetail_ViewBinding implements Unbinder {
  public FareDetail target;

  @UiThread
  public FareDetail_ViewBinding(FareDetail target, View source) {
    this.target = target;

    // Each required lookup fails, naming the field in its message, if the id is missing or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sourceDestination = Utils.findRequiredViewAsType(source, R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    // container is held as a plain View because the fragment only sets its background color.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.fareLabel = Utils.findRequiredViewAsType(source, R.id.fareLabel, "field 'fareLabel'", TextView.class);
    target.fareValue = Utils.findRequiredViewAsType(source, R.id.fareValue, "field 'fareValue'", TextView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareDetail target = this.target;
    // A repeat unbind throws instead of clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these fields until a new binding sets them.
    target.toolbar = null;
    target.sourceDestination = null;
    target.recyclerView = null;
    target.trainNumber = null;
    target.container = null;
    target.fareLabel = null;
    target.fareValue = null;
    target.adContainerView = null;
  }
}
