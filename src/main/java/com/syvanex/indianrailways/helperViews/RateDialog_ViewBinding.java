/*
 * Fills the dialog's two text views and its rating bar from the inflated layout by id, and clears
 * all three on unbind. Each lookup throws if the id is absent or the view has another type, so
 * construction fails instead of leaving a field null.
 */
package com.syvanex.indianrailways.helperViews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvanex.indianrailways.R;

public class RateDialog_ViewBinding implements Unbinder {
  public RateDialog target;

  @UiThread
  public RateDialog_ViewBinding(RateDialog target, View source) {
    this.target = target;

    target.weWorkText = Utils.findRequiredViewAsType(source, R.id.weWorkText, "field 'weWorkText'", TextView.class);
    target.rateMeans = Utils.findRequiredViewAsType(source, R.id.rateMeans, "field 'rateMeans'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    // Unbinding works once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weWorkText = null;
    target.rateMeans = null;
    target.ratingBar = null;
  }
}
