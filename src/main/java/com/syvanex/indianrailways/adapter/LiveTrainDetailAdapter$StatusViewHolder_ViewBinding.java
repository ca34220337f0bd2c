/*
 * Binds the left and right labels of one inflated live status view into a StatusViewHolder, and
 * nulls them on unbind. Each lookup throws if the id is missing or the view is not a TextView.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveTrainDetailAdapter$StatusViewHolder_ViewBinding implements Unbinder {
  public LiveTrainDetailAdapter.StatusViewHolder target;

  @UiThread
  public LiveTrainDetailAdapter$StatusViewHolder_ViewBinding(
      LiveTrainDetailAdapter.StatusViewHolder target, View source) {
    this.target = target;

    target.leftLabel = Utils.findRequiredViewAsType(source, R.id.leftLabel, "field 'leftLabel'", TextView.class);
    target.rightLabel = Utils.findRequiredViewAsType(source, R.id.rightLabel, "field 'rightLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTrainDetailAdapter.StatusViewHolder target = this.target;
    // A second unbind call throws here, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLabel = null;
    target.rightLabel = null;
  }
}
