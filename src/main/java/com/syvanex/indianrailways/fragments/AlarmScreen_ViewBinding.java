/*
 * Wires the views of an AlarmScreen layout into the fragment's fields and sends the clicks of six
 * views to its onViewsClicked method. The constructor finds each view by id under the given root
 * and fails with the quoted description when a required one is absent. unbind later reverses every
 * assignment. The view* fields let unbind reach the click targets, most of which are not stored on
 * the fragment at all.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AlarmScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public AlarmScreen target;

  /**
   * One field per clickable view, held only so unbind can detach its click listener.
   */
  public View viewSelectStation;

  public View viewSubmit;

  public View viewRemoveAutoStart;

  public View viewAutoStartAllow;

  public View viewEnablePermissionBtn;

  public View viewCrossBtn;

  /**
   * Must run on the main thread because it reads and modifies views. Views that have no fragment
   * field, such as submit, are looked up only so a click listener can be attached.
   */
  @UiThread
  public AlarmScreen_ViewBinding(final AlarmScreen target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.upperContainer = Utils.findRequiredView(source, R.id.upperContainer, "field 'upperContainer'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.seekInfo = Utils.findRequiredViewAsType(source, R.id.seekInfo, "field 'seekInfo'", AppCompatTextView.class);
    // selectStation is both a fragment field and a click target, so the same view is stored on the
    // fragment and in viewSelectStation.
    view = Utils.findRequiredView(source, R.id.selectStation, "field 'selectStation' and method 'onViewsClicked'");
    target.selectStation = view;
    viewSelectStation = view;
    // The debouncing listener collapses taps that arrive in quick succession, so a double tap does
    // not reach onViewsClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    target.autoStartView = Utils.findRequiredView(source, R.id.autoStartView, "field 'autoStartView'");
    target.emable_permission_layout = Utils.findRequiredView(source, R.id.emable_permission_layout, "field 'emable_permission_layout'");
    // Only the click is bound here; the fragment has no field for the submit view.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewsClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.removeAutoStart, "method 'onViewsClicked'");
    viewRemoveAutoStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoStartAllow, "method 'onViewsClicked'");
    viewAutoStartAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_permission_btn, "method 'onViewsClicked'");
    viewEnablePermissionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cross_btn, "method 'onViewsClicked'");
    viewCrossBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  /**
   * Can succeed once only: the target is detached first, so a repeated call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view tree.
    target.toolbar = null;
    target.adContainerView = null;
    target.upperContainer = null;
    target.recyclerView = null;
    target.seekBar = null;
    target.seekInfo = null;
    target.selectStation = null;
    target.autoStartView = null;
    target.emable_permission_layout = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    viewSelectStation.setOnClickListener(null);
    viewSelectStation = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRemoveAutoStart.setOnClickListener(null);
    viewRemoveAutoStart = null;
    viewAutoStartAllow.setOnClickListener(null);
    viewAutoStartAllow = null;
    viewEnablePermissionBtn.setOnClickListener(null);
    viewEnablePermissionBtn = null;
    viewCrossBtn.setOnClickListener(null);
    viewCrossBtn = null;
  }
}
