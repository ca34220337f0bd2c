/*
 * Attaches a SeatAdapter.ViewHolder to its passenger row by finding four TextViews by id, for the
 * serial number, booking status, seat status and current status, and storing them in the holder.
 * unbind releases the holder and then nulls those four fields. Because the reference is cleared
 * first, a repeat call throws IllegalStateException.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvanex.indianrailways.R;

public class SeatAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SeatAdapter.ViewHolder holder;

    @UiThread
    public SeatAdapter$ViewHolder_ViewBinding(SeatAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // If any id is missing or is not a TextView, this throws, and the message names the field.
        holder.searialNo = Utils.findRequiredViewAsType(source, R.id.searialNo, "field 'searialNo'", TextView.class);
        holder.bookingStatus = Utils.findRequiredViewAsType(source, R.id.bookingStatus, "field 'bookingStatus'", TextView.class);
        holder.seatStatus = Utils.findRequiredViewAsType(source, R.id.seatStatus, "field 'seatStatus'", TextView.class);
        holder.currentStatus = Utils.findRequiredViewAsType(source, R.id.currentStatus, "field 'currentStatus'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SeatAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.searialNo = null;
        holder.bookingStatus = null;
        holder.seatStatus = null;
        holder.currentStatus = null;
    }
}
