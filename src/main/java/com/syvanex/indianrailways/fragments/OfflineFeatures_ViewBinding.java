/*
 * Stores the recyclerView found under the source view on OfflineFeatures and clears it on unbind.
 * A missing or wrongly typed view makes the constructor throw, and a second unbind throws as well.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class OfflineFeatures_ViewBinding implements Unbinder {
  public OfflineFeatures target;

  @UiThread
  public OfflineFeatures_ViewBinding(OfflineFeatures target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineFeatures target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field so that any repeated call hits the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
