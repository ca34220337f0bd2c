/*
 * Looks up the toolbar, the zoomable image and the ad container by id into EnableWifi's fields and
 * nulls them again in unbind; no click listeners are involved.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class EnableWifi_ViewBinding implements Unbinder {
  public EnableWifi target;

  @UiThread
  public EnableWifi_ViewBinding(EnableWifi target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The expected type is ImageViewTouch, so the view with this id must be that class or a
    // subclass of it.
    target.photo_view = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photo_view'", ImageViewTouch.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnableWifi target = this.target;
    // A cleared target means unbind already ran, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.photo_view = null;
    target.adContainerView = null;
  }
}
