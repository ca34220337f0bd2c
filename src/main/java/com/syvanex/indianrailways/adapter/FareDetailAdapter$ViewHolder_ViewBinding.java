/*
 * Connects a FareDetailAdapter.ViewHolder's container, label and value fields to the views of one
 * inflated fare row. unbind clears them, and only once per binding.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class FareDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FareDetailAdapter.ViewHolder target;

  @UiThread
  public FareDetailAdapter$ViewHolder_ViewBinding(FareDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing ID, or a view of the wrong type for a typed lookup, fails here while the holder is
    // built.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.fareLabel = Utils.findRequiredViewAsType(source, R.id.fareLabel, "field 'fareLabel'", TextView.class);
    target.fareValue = Utils.findRequiredViewAsType(source, R.id.fareValue, "field 'fareValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.fareLabel = null;
    target.fareValue = null;
  }
}
