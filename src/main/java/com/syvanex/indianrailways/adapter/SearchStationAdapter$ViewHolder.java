/*
 * A RecyclerView holder with no fields of its own, built only through its protected no-argument
 * constructor.
 */
package com.syvanex.indianrailways.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class SearchStationAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected SearchStationAdapter$ViewHolder() {
        super(null);
    }
}
