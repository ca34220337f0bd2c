/*
 * Binds the list, toolbar, ad container, list container and error text of the alarm station layout
 * to the matching AlarmStation fields, failing if any of them is missing. unbind nulls those
 * fields again and refuses a second call. No click listeners are attached here.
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

public class AlarmStation_ViewBinding implements Unbinder {
  public AlarmStation target;

  @UiThread
  public AlarmStation_ViewBinding(AlarmStation target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.listContainer = Utils.findRequiredView(source, R.id.listContainer, "field 'listContainer'");
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmStation target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of the destroyed layout.
    target.recyclerView = null;
    target.toolbar = null;
    target.adContainerView = null;
    target.listContainer = null;
    target.errorText = null;
  }
}
