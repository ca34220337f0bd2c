/*
 * Wires a RailNumberAdapter.ViewHolder to its row. The constructor finds the title and number text
 * views by id and stores them in the holder. unbind clears those fields and drops the holder
 * reference, and it can run only once per binding.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class RailNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RailNumberAdapter.ViewHolder holder;

    @UiThread
    public RailNumberAdapter$ViewHolder_ViewBinding(RailNumberAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType throws if the id is missing from the row or the view is not an
        // AppCompatTextView, so a layout mismatch fails here at bind time.
        holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
        holder.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RailNumberAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.title = null;
        holder.number = null;
    }
}
