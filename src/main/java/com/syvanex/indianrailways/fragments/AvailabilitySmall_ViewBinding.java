/*
 * Looks up the four views AvailabilitySmall uses inside the layout it is given and stores them on
 * its fields, then clears them again on unbind. A missing id or a view of the wrong type fails
 * during construction, so the layout must hold recyclerView, errorContainer, errorText and
 * progressBar.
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

public class AvailabilitySmall_ViewBinding implements Unbinder {
  public AvailabilitySmall target;

  @UiThread
  public AvailabilitySmall_ViewBinding(AvailabilitySmall target, View source) {
    this.target = target;

    // Each lookup carries the field name in its description, so a failure names the field whose
    // view is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorContainer = Utils.findRequiredView(source, R.id.errorContainer, "field 'errorContainer'");
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailabilitySmall target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorContainer = null;
    target.errorText = null;
    target.progressBar = null;
  }
}
