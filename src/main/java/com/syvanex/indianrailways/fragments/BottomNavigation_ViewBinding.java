/*
 * Looks up five views of a BottomNavigation screen by id inside the given source view, casts each
 * to its field's type and stores it in that field. The unbind method later clears the same five
 * fields and the stored target. Because the target is cleared, the binding can be released only
 * once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.syvanex.indianrailways.R;

public class BottomNavigation_ViewBinding implements Unbinder {
  public BottomNavigation target;

  @UiThread
  public BottomNavigation_ViewBinding(BottomNavigation target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Utils fail, and the
    // quoted field name appears in the message.
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", BottomNavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.side_nav_view = Utils.findRequiredViewAsType(source, R.id.side_nav_view, "field 'side_nav_view'", NavigationView.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomNavigation target = this.target;
    // Clearing the target before the fields marks the binding as released, so a second call fails
    // here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav_view = null;
    target.toolbar = null;
    target.side_nav_view = null;
    target.drawer_layout = null;
    target.adContainerView = null;
  }
}
