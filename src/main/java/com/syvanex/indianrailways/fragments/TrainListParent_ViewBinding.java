/*
 * Binds TrainListParent's toolbar and ad container from the given root view by their ids, checking
 * each view's type. unbind sets both fields back to null and throws if the bindings were already
 * cleared.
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

public class TrainListParent_ViewBinding implements Unbinder {
  public TrainListParent target;

  @UiThread
  public TrainListParent_ViewBinding(TrainListParent target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainListParent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
    target.toolbar = null;
  }
}
