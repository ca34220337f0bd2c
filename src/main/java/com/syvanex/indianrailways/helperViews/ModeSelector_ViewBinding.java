/*
 * Binds the selector's radio group from the inflated layout by id and nulls it on unbind. A
 * missing or wrongly typed view makes the constructor throw, and unbinding twice throws
 * IllegalStateException.
 */
package com.syvanex.indianrailways.helperViews;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class ModeSelector_ViewBinding implements Unbinder {
  public ModeSelector target;

  @UiThread
  public ModeSelector_ViewBinding(ModeSelector target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
