/*
 * Provides the ButterKnife binding for the detail holder but stores nothing. The constructor
 * requires the container view in the source and then throws, and unbind throws the already-cleared
 * error every time it is called.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AvailabilityDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public AvailabilityDetailAdapter$ViewHolder_ViewBinding(AvailabilityDetailAdapter$ViewHolder target,
      View source) {
    Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The holder has no field to take the view, so binding always fails.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
