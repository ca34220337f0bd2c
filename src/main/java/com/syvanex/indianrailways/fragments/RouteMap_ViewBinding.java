/*
 * Puts the MapView found under R.id.mapView into RouteMap's mapView field. unbind clears that
 * field and this binding's own target, so calling unbind a second time throws
 * IllegalStateException instead of clearing anything again.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.syvanex.indianrailways.R;

/**
 * Binds the map view.
 */
public class RouteMap_ViewBinding implements Unbinder {
  public RouteMap target;

  @UiThread
  public RouteMap_ViewBinding(RouteMap target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
