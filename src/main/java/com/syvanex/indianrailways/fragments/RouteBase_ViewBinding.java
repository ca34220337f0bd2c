/*
 * Binds the toolbar, tab strip, pager and banner container of RouteBase by id, and nulls them
 * again on unbind.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;

public class RouteBase_ViewBinding implements Unbinder {
  public RouteBase target;

  @UiThread
  public RouteBase_ViewBinding(RouteBase target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the layout lacks this id or holds another
    // view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteBase target = this.target;
    // Rejects a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the old view tree be released while the fragment itself stays alive.
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.adContainerView = null;
  }
}
