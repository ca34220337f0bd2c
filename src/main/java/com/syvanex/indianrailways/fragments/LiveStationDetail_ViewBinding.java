/*
 * Binds the eight views of a LiveStationDetail layout onto the fragment's public fields and clears
 * them on unbind. Each lookup fails when the id is missing from the source view, and the typed
 * lookups also fail on a view of another type.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class LiveStationDetail_ViewBinding implements Unbinder {
  public LiveStationDetail target;

  @UiThread
  public LiveStationDetail_ViewBinding(LiveStationDetail target, View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // progressBar and empty_state_view are plain View fields, so they are found without a type
    // cast.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.empty_state_view = Utils.findRequiredView(source, R.id.empty_state_view, "field 'empty_state_view'");
    target.empty_state_message = Utils.findRequiredViewAsType(source, R.id.empty_state_message, "field 'empty_state_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStationDetail target = this.target;
    // Unbind works only once: the target is nulled before the fields, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
    target.recyclerView = null;
    target.errorText = null;
    target.adContainerView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.empty_state_view = null;
    target.empty_state_message = null;
  }
}
