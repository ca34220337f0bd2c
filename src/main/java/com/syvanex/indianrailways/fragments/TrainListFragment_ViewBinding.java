/*
 * Binds TrainListFragment's recycler view, progress bar and error text by finding each required
 * view by id in the given root and casting it to its type. unbind clears the fields and works only
 * once.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class TrainListFragment_ViewBinding implements Unbinder {
  public TrainListFragment target;

  @UiThread
  public TrainListFragment_ViewBinding(TrainListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainListFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.errorText = null;
  }
}
