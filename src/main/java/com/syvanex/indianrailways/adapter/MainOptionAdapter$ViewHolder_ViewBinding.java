/*
 * Binds the icon ImageView and label TextView of a main option row into its holder, and nulls them
 * on unbind. Each lookup throws if the id is missing or the view has the wrong type. A second
 * unbind call throws because the target is already cleared.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class MainOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MainOptionAdapter.ViewHolder target;

  @UiThread
  public MainOptionAdapter$ViewHolder_ViewBinding(MainOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.textView = null;
  }
}
