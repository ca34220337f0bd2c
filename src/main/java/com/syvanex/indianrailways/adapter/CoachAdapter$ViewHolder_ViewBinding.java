/*
 * Connects the six view fields of a CoachAdapter.ViewHolder to the views inside one inflated coach
 * row, and later clears them. The constructor must run on the row's root view before any holder
 * field is read.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class CoachAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CoachAdapter.ViewHolder target;

  @UiThread
  public CoachAdapter$ViewHolder_ViewBinding(CoachAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by its ID under source and casts it to the field's type, so a row
    // layout without one of these IDs fails here, at binding time, rather than during a later
    // bind.
    target.coachNumber = Utils.findRequiredViewAsType(source, R.id.coachNumber, "field 'coachNumber'", TextView.class);
    target.coachName = Utils.findRequiredViewAsType(source, R.id.coachName, "field 'coachName'", AppCompatTextView.class);
    target.coachNameContainer = Utils.findRequiredView(source, R.id.coachNameContainer, "field 'coachNameContainer'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.coachImage = Utils.findRequiredViewAsType(source, R.id.coachImage, "field 'coachImage'", AppCompatImageView.class);
    target.smoke = Utils.findRequiredViewAsType(source, R.id.smoke, "field 'smoke'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachNumber = null;
    target.coachName = null;
    target.coachNameContainer = null;
    target.container = null;
    target.coachImage = null;
    target.smoke = null;
  }
}
