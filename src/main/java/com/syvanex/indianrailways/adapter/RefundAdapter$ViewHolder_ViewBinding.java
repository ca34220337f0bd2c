/*
 * Connects a RefundAdapter.ViewHolder to its row. The constructor looks up six TextViews by id
 * (heading, afterDate, the charges and refund labels and their amount views) and assigns them to
 * the holder's fields, and unbind sets all six back to null. The holder reference is cleared
 * first, so a second unbind call finds it null and throws IllegalStateException.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class RefundAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RefundAdapter.ViewHolder holder;

    @UiThread
    public RefundAdapter$ViewHolder_ViewBinding(RefundAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if its id is absent from the row or is not a TextView, which stops
        // the constructor before the later fields are set.
        holder.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
        holder.afterDate = Utils.findRequiredViewAsType(source, R.id.afterDate, "field 'afterDate'", TextView.class);
        holder.chargesLabel = Utils.findRequiredViewAsType(source, R.id.chargesLabel, "field 'chargesLabel'", TextView.class);
        holder.charges = Utils.findRequiredViewAsType(source, R.id.charges, "field 'charges'", TextView.class);
        holder.refundLabel = Utils.findRequiredViewAsType(source, R.id.refundLabel, "field 'refundLabel'", TextView.class);
        holder.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RefundAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.heading = null;
        holder.afterDate = null;
        holder.chargesLabel = null;
        holder.charges = null;
        holder.refundLabel = null;
        holder.refund = null;
    }
}
