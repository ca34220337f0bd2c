/*
 * Binds the five views of PlayGameWithFeatures by id from a source view and releases them again in
 * unbind.
 */
package com.syvanex.indianrailways.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class PlayGameWithFeatures_ViewBinding implements Unbinder {
  public PlayGameWithFeatures target;

  @UiThread
  public PlayGameWithFeatures_ViewBinding(PlayGameWithFeatures target, View source) {
    this.target = target;

    // The findRequiredView methods throw when an id is missing or the view has the wrong type, so
    // the layout must contain all five views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // progressView is bound as a plain View, so no type check applies.
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayGameWithFeatures target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.progressView = null;
    target.progressText = null;
  }
}
