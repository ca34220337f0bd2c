/*
 * Binds the two switches onto NotificationSetting and sends back-button clicks to its
 * onViewsClicked through a debouncing listener. The back button view is kept only in this object
 * so unbind can remove its listener. unbind clears the switch fields on the target and throws if
 * called a second time.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class NotificationSetting_ViewBinding implements Unbinder {
  public NotificationSetting target;

  public View backButtonView;

  @UiThread
  public NotificationSetting_ViewBinding(final NotificationSetting target, View source) {
    this.target = target;

    View view;
    target.motivationSwitch = Utils.findRequiredViewAsType(source, R.id.motivationSwitch, "field 'motivationSwitch'", SwitchCompat.class);
    target.jokeSwitch = Utils.findRequiredViewAsType(source, R.id.jokeSwitch, "field 'jokeSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewsClicked'");
    backButtonView = view;
    // The debouncing listener drops extra clicks that arrive while an earlier one is pending, so a
    // quick double tap triggers one back navigation.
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
    NotificationSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motivationSwitch = null;
    target.jokeSwitch = null;

    // Removing the listener drops the view's reference to the anonymous class that holds the
    // target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
