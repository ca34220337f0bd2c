/*
 * Connects the availability panel's holder to its two views by looking up the tab strip and the
 * tab content layout by id in the inflated panel. unbind later releases them again.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;

public class TrainListAdapter$ViewHolder$CheckAvailViewHolder_ViewBinding implements Unbinder {
  public TrainListAdapter.ViewHolder.CheckAvailViewHolder target;

  @UiThread
  public TrainListAdapter$ViewHolder$CheckAvailViewHolder_ViewBinding(
      TrainListAdapter.ViewHolder.CheckAvailViewHolder target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field when the id is missing from the layout or the
    // view has another type, so a layout change fails at bind time rather than later.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainListAdapter.ViewHolder.CheckAvailViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabContent = null;
  }
}
