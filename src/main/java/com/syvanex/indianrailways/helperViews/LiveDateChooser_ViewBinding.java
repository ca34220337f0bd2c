/*
 * Links the chooser's heading and radio group to views found by id in the inflated layout, and
 * clears them on unbind. findRequiredViewAsType throws when a view is missing or has another type,
 * so the layout must hold both ids.
 */
package com.syvanex.indianrailways.helperViews;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveDateChooser_ViewBinding implements Unbinder {
  public LiveDateChooser target;

  @UiThread
  public LiveDateChooser_ViewBinding(LiveDateChooser target, View source) {
    this.target = target;

    target.whenDidStart = Utils.findRequiredViewAsType(source, R.id.whenDidStart, "field 'whenDidStart'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDateChooser target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whenDidStart = null;
    target.radioGroup = null;
  }
}
