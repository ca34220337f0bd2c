/*
 * Binds StationSearch's floatingSearchView from the inflated view by its id and fails if it is
 * absent. unbind clears that field and the target.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtetra.widget.FloatingSearchView;
import com.syvanex.indianrailways.R;

public class StationSearch_ViewBinding implements Unbinder {
  public StationSearch target;

  @UiThread
  public StationSearch_ViewBinding(StationSearch target, View source) {
    this.target = target;

    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floatingSearchView, "field 'floatingSearchView'", FloatingSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSearch target = this.target;
    // target is set to null right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingSearchView = null;
  }
}
