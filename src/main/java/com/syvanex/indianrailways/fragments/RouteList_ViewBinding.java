/*
 * Stores the layout's RecyclerView in RouteList's recyclerView and clears it on unbind;
 * construction throws if R.id.recyclerView is missing or is not a RecyclerView.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

/**
 * Binds the route list.
 */
public class RouteList_ViewBinding implements Unbinder {
  public RouteList target;

  @UiThread
  public RouteList_ViewBinding(RouteList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteList target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
