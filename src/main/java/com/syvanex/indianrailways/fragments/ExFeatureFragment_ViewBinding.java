/*
 * Binds the single recycler view of ExFeatureFragment by id and clears it in unbind, which throws
 * if called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class ExFeatureFragment_ViewBinding implements Unbinder {
  public ExFeatureFragment target;

  @UiThread
  public ExFeatureFragment_ViewBinding(ExFeatureFragment target, View source) {
    this.target = target;

    // A required lookup: a layout that lacks this id, or holds a non-RecyclerView under it, fails
    // here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExFeatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
