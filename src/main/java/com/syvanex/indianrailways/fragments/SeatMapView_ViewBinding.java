/*
 * Looks up SeatMapView's toolbar, tabLayout and viewPager by id and assigns them to the fragment.
 * unbind nulls all three and clears its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;

/**
 * Binds the toolbar, the sub-coach tabs and their pager. Any missing or mistyped view throws when
 * binding.
 */
public class SeatMapView_ViewBinding implements Unbinder {
  public SeatMapView target;

  @UiThread
  public SeatMapView_ViewBinding(SeatMapView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes this binding unusable afterwards.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
