/*
 * Fills SeatMapFragment's progressBar and its WebView photo_view from the page layout, and nulls
 * both on unbind. A second unbind throws IllegalStateException.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

/**
 * Binds one seat map page: its progress bar and the web view that shows the SVG.
 */
public class SeatMapView$SeatMapFragment_ViewBinding implements Unbinder {
  public SeatMapView.SeatMapFragment target;

  @UiThread
  public SeatMapView$SeatMapFragment_ViewBinding(SeatMapView.SeatMapFragment target, View source) {
    this.target = target;

    // progressBar is typed as a plain View, so any kind of view with that id is accepted.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.photo_view = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photo_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapView.SeatMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which makes any later unbind call fail at the check above.
    this.target = null;

    target.progressBar = null;
    target.photo_view = null;
  }
}
