/*
 * Connects PNRForm's view fields to the views in its inflated layout, sends clicks on the
 * clear-all and submit views to onViewsClicked, and undoes all of it in unbind. Every lookup is
 * required, so a layout that lacks one of these ids fails at bind time.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.utils.EditTextWithCross;

public class PNRForm_ViewBinding implements Unbinder {
  public PNRForm target;

  public View clearAllView;

  /**
   * Submit has no field in PNRForm; this reference exists only so unbind can remove its listener.
   */
  public View submitView;

  @UiThread
  public PNRForm_ViewBinding(final PNRForm target, View source) {
    this.target = target;

    View view;
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.pnrNumber = Utils.findRequiredViewAsType(source, R.id.pnrNumber, "field 'pnrNumber'", EditTextWithCross.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.clearAll, "field 'clearAll' and method 'onViewsClicked'");
    target.clearAll = view;
    clearAllView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap does not run onViewsClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PNRForm target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
    target.pnrNumber = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.clearAll = null;

    // Removing the listeners drops the views' reference to the fragment through the anonymous
    // classes.
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
