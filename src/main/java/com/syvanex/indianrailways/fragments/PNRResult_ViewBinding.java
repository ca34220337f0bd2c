/*
 * Connects PNRResult's view fields to the views in its inflated layout and sends clicks on six
 * views to its onViewsClicked. unbind reverses every step, nulling the fields and detaching the
 * listeners. Each lookup is required, so a layout missing any of these ids fails when binding
 * rather than when the field is first used.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class PNRResult_ViewBinding implements Unbinder {
  public PNRResult target;

  /**
   * These six click targets have no field in PNRResult; they are kept here only so unbind can
   * clear their listeners later.
   */
  public View liveStatusView;

  public View getRouteView;

  public View coachPositionContainerView;

  public View cancelContainerView;

  public View srcDirectionView;

  public View destDirectionView;

  @UiThread
  public PNRResult_ViewBinding(final PNRResult target, View source) {
    // Stored so that unbind can find the fragment again and so that a second unbind can be
    // detected.
    this.target = target;

    View view;
    // The typed lookups also check the view's class, so a layout that uses another widget type for
    // one of these ids fails here with the field name in the message.
    target.bookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookingRecyclerView, "field 'bookingRecyclerView'", RecyclerView.class);
    target.sourceDestination = Utils.findRequiredViewAsType(source, R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
    target.travelDate = Utils.findRequiredViewAsType(source, R.id.travelDate, "field 'travelDate'", TextView.class);
    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    target.travelClass = Utils.findRequiredViewAsType(source, R.id.travelClass, "field 'travelClass'", TextView.class);
    target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", TextView.class);
    // Source-side station views; the matching destination views follow below in the same order.
    target.sourceStationName = Utils.findRequiredViewAsType(source, R.id.sourceStationName, "field 'sourceStationName'", TextView.class);
    target.sourceStationCode = Utils.findRequiredViewAsType(source, R.id.sourceStationCode, "field 'sourceStationCode'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.departureDate = Utils.findRequiredViewAsType(source, R.id.departureDate, "field 'departureDate'", TextView.class);
    target.departurePlatform = Utils.findRequiredViewAsType(source, R.id.departurePlatform, "field 'departurePlatform'", TextView.class);
    target.destStationName = Utils.findRequiredViewAsType(source, R.id.destStationName, "field 'destStationName'", TextView.class);
    target.destStationCode = Utils.findRequiredViewAsType(source, R.id.destStationCode, "field 'destStationCode'", TextView.class);
    target.destTime = Utils.findRequiredViewAsType(source, R.id.destTime, "field 'destTime'", TextView.class);
    target.destDate = Utils.findRequiredViewAsType(source, R.id.destDate, "field 'destDate'", TextView.class);
    target.destPlatform = Utils.findRequiredViewAsType(source, R.id.destPlatform, "field 'destPlatform'", TextView.class);
    target.pantry = Utils.findRequiredViewAsType(source, R.id.pantry, "field 'pantry'", TextView.class);
    target.travelTime = Utils.findRequiredViewAsType(source, R.id.travelTime, "field 'travelTime'", TextView.class);
    // The icon is typed as AppCompatImageView, so the layout must use that class or a subclass for
    // this id.
    target.ruppeIcon = Utils.findRequiredViewAsType(source, R.id.ruppeIcon, "field 'ruppeIcon'", AppCompatImageView.class);
    target.coachPosition = Utils.findRequiredViewAsType(source, R.id.coachPosition, "field 'coachPosition'", TextView.class);
    target.charStatus = Utils.findRequiredViewAsType(source, R.id.charStatus, "field 'charStatus'", TextView.class);
    target.lastSync = Utils.findRequiredViewAsType(source, R.id.lastSync, "field 'lastSync'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    // These three are untyped lookups, fetched as plain View because the fragment only needs the
    // base View type for them.
    target.cancelTextContainer = Utils.findRequiredView(source, R.id.cancelTextContainer, "field 'cancelTextContainer'");
    target.cancelDataProgress = Utils.findRequiredView(source, R.id.cancelDataProgress, "field 'cancelDataProgress'");
    target.cancelCard = Utils.findRequiredView(source, R.id.cancelCard, "field 'cancelCard'");
    // Unlike the other text fields, this one must be an AppCompatTextView.
    target.cancellation = Utils.findRequiredViewAsType(source, R.id.cancellation, "field 'cancellation'", AppCompatTextView.class);
    // All six click targets route to the single onViewsClicked, which has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.liveStatus, "method 'onViewsClicked'");
    liveStatusView = view;
    // Each target gets its own debouncing listener, so a quick double tap on any of them reaches
    // onViewsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getRoute, "method 'onViewsClicked'");
    getRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coachPositionContainer, "method 'onViewsClicked'");
    coachPositionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelContainer, "method 'onViewsClicked'");
    cancelContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.srcDirection, "method 'onViewsClicked'");
    srcDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destDirection, "method 'onViewsClicked'");
    destDirectionView = view;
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
    PNRResult target = this.target;
    // Guards against a double unbind, which would otherwise try to clear listeners through the
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above holds even if a later step throws.
    this.target = null;

    // Every bound field is set back to null, so the fragment keeps no view from this layout after
    // unbinding.
    target.bookingRecyclerView = null;
    target.sourceDestination = null;
    target.travelDate = null;
    target.trainNumber = null;
    target.travelClass = null;
    target.fare = null;
    target.sourceStationName = null;
    target.sourceStationCode = null;
    target.departureTime = null;
    target.departureDate = null;
    target.departurePlatform = null;
    target.destStationName = null;
    target.destStationCode = null;
    target.destTime = null;
    target.destDate = null;
    target.destPlatform = null;
    target.pantry = null;
    target.travelTime = null;
    target.ruppeIcon = null;
    target.coachPosition = null;
    target.charStatus = null;
    target.lastSync = null;
    target.toolbar = null;
    target.adContainerView = null;
    target.cancelTextContainer = null;
    target.cancelDataProgress = null;
    target.cancelCard = null;
    target.cancellation = null;

    // Detaching the listeners drops the views' hold on the fragment through the anonymous classes.
    liveStatusView.setOnClickListener(null);
    liveStatusView = null;
    getRouteView.setOnClickListener(null);
    getRouteView = null;
    coachPositionContainerView.setOnClickListener(null);
    coachPositionContainerView = null;
    cancelContainerView.setOnClickListener(null);
    cancelContainerView = null;
    srcDirectionView.setOnClickListener(null);
    srcDirectionView = null;
    destDirectionView.setOnClickListener(null);
    destDirectionView = null;
  }
}
