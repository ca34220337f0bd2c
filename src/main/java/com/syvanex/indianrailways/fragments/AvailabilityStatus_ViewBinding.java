/*
 * Stores the layout's Toolbar in AvailabilityStatus's toolbar field, and clears it on unbind;
 * construction throws if R.id.toolbar is missing or not a Toolbar.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AvailabilityStatus_ViewBinding implements Unbinder {
  public AvailabilityStatus target;

  @UiThread
  public AvailabilityStatus_ViewBinding(AvailabilityStatus target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailabilityStatus target = this.target;
    // Unbinding twice throws; after the first call the fragment's toolbar is null until it binds
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
