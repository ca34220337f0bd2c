/*
 * Binds one saved-alarm row's holder to its layout. The constructor looks up the three text views
 * and the show and delete buttons by id, and sends clicks on both buttons to the holder's
 * onViewsClicked. unbind undoes all of this. The two button views are kept in fields only so that
 * unbind can detach their listeners later.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class AlarmScreen$AlarmAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlarmScreen.AlarmAdapter.ViewHolder target;

  public View showView;

  public View deleteView;

  @UiThread
  public AlarmScreen$AlarmAdapter$ViewHolder_ViewBinding(
      final AlarmScreen.AlarmAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.train = Utils.findRequiredViewAsType(source, R.id.train, "field 'train'", TextView.class);
    target.timeBefore = Utils.findRequiredViewAsType(source, R.id.timeBefore, "field 'timeBefore'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show, "method 'onViewsClicked'");
    showView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has already
    // accepted, so a fast double tap on a row button reaches onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onViewsClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmScreen.AlarmAdapter.ViewHolder target = this.target;
    // target also serves as the bound flag. Clearing it first makes a second unbind call throw
    // rather than null the holder's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.train = null;
    target.timeBefore = null;
    target.startDate = null;

    // The listeners hold the holder through target, so removing them lets the row be collected
    // once the binding is gone.
    showView.setOnClickListener(null);
    showView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
