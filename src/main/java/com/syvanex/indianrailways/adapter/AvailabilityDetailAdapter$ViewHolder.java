/*
 * Declares an empty RecyclerView holder whose one constructor passes a null item view to its
 * superclass.
 */
package com.syvanex.indianrailways.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class AvailabilityDetailAdapter$ViewHolder extends RecyclerView.ViewHolder {
    protected AvailabilityDetailAdapter$ViewHolder() {
        super(null);
    }
}
