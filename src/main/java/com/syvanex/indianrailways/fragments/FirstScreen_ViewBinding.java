/*
 * Binds four views from a FirstScreen layout onto the fragment's public fields and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type,
 * failing when a view is missing or is of another type; unbind then nulls the same fields.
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

import com.google.android.material.navigation.NavigationView;
import com.syvanex.indianrailways.R;

public class FirstScreen_ViewBinding implements Unbinder {
  public FirstScreen target;

  @UiThread
  public FirstScreen_ViewBinding(FirstScreen target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstScreen target = this.target;
    // A null target means unbind already ran; it is cleared before the fields so a second call
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adContainerView = null;
    target.drawer_layout = null;
    target.nav_view = null;
  }
}
