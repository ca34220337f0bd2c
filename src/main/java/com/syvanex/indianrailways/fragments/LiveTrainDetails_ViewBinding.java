/*
 * Fills LiveTrainDetails's recycler, toolbar, ad container and date button from a layout, and
 * sends taps on the date button to the fragment. unbind nulls those fields and detaches the
 * listener; any missing id makes construction throw.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

/**
 * Connects LiveTrainDetails to its views; the date button goes to onViewsClicked.
 */
public class LiveTrainDetails_ViewBinding implements Unbinder {
  public LiveTrainDetails target;

  /**
   * Kept apart from target.date so unbind can still remove the listener after that field is
   * nulled.
   */
  public View dateView;

  @UiThread
  public LiveTrainDetails_ViewBinding(final LiveTrainDetails target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewsClicked'");
    // The same view is both field and tap source; only the field is cast, and a non-Button under
    // R.id.date throws here.
    target.date = Utils.castView(view, R.id.date, "field 'date' and method 'onViewsClicked'", Button.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTrainDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.adContainerView = null;
    target.date = null;

    // The listener captured target, so it is removed to keep the view from holding the fragment.
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
