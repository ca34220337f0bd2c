/*
 * Fills SpeedoMeter's four view fields from the inflated layout when ButterKnife.bind runs in
 * onCreateView, failing with an error when a view is missing or has another type. unbind clears
 * them again and throws if it is called twice.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SpeedoMeter_ViewBinding implements Unbinder {
  public SpeedoMeter target;

  @UiThread
  public SpeedoMeter_ViewBinding(SpeedoMeter target, View source) {
    this.target = target;

    target.speedoMeter = Utils.findRequiredViewAsType(source, R.id.speedoMeter, "field \'speedoMeter\'", TextView.class);
    target.gettingSpeed = Utils.findRequiredViewAsType(source, R.id.gettingSpeed, "field \'gettingSpeed\'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field \'adContainerView\'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedoMeter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared, since this binding sets no listeners.
    target.speedoMeter = null;
    target.gettingSpeed = null;
    target.toolbar = null;
    target.adContainerView = null;
  }
}
