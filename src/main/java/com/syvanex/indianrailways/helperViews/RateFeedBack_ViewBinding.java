/*
 * Binds the feedback text field from the inflated layout by id, throwing if it is missing or not
 * an AppCompatEditText. Unbind nulls it, and a second unbind throws IllegalStateException.
 */
package com.syvanex.indianrailways.helperViews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class RateFeedBack_ViewBinding implements Unbinder {
  public RateFeedBack target;

  @UiThread
  public RateFeedBack_ViewBinding(RateFeedBack target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateFeedBack target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
  }
}
