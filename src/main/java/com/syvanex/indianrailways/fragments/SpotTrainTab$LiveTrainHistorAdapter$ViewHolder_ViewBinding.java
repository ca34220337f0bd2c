/*
 * Finds the history row's train text, delete container and heading in the row view and stores them
 * in the holder's fields. A missing id fails at bind time with the quoted field name. unbind nulls
 * those fields.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SpotTrainTab$LiveTrainHistorAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared, so a second unbind throws.
   */
  public SpotTrainTab.LiveTrainHistorAdapter.ViewHolder target;

  @UiThread
  public SpotTrainTab$LiveTrainHistorAdapter$ViewHolder_ViewBinding(
      SpotTrainTab.LiveTrainHistorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.trainNumberName = Utils.findRequiredViewAsType(source, R.id.trainNumberName, "field 'trainNumberName'", TextView.class);
    target.crossContainer = Utils.findRequiredView(source, R.id.crossContainer, "field 'crossContainer'");
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpotTrainTab.LiveTrainHistorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainNumberName = null;
    target.crossContainer = null;
    target.heading = null;
  }
}
