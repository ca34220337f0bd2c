/*
 * Assigns the four views that NearByStations declares with BindView (toolbar, ad container, list
 * and error text) by looking each one up under the source view, and nulls them all again on
 * unbind. No click listeners are attached, so unbind only has fields to clear. A missing or
 * wrongly typed view makes the constructor throw.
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

public class NearByStations_ViewBinding implements Unbinder {
  public NearByStations target;

  @UiThread
  public NearByStations_ViewBinding(NearByStations target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByStations target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adContainerView = null;
    target.recyclerView = null;
    target.errorText = null;
  }
}
