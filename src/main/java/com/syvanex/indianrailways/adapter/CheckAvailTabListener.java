/*
 * Forwards tab choices to a check-availability view holder. Selecting a tab, or tapping the one
 * already selected, rebinds the holder to that tab's position; leaving a tab does nothing.
 */
package com.syvanex.indianrailways.adapter;

import com.google.android.material.tabs.TabLayout;

public class CheckAvailTabListener implements TabLayout.OnTabSelectedListener {

    /**
     * The row holder that every tab event of this listener redraws.
     */
    public final TrainListAdapter.ViewHolder.CheckAvailViewHolder checkAvailHolder;

    public CheckAvailTabListener(TrainListAdapter.ViewHolder.CheckAvailViewHolder checkAvailHolder) {
        this.checkAvailHolder = checkAvailHolder;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        checkAvailHolder.bindTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        checkAvailHolder.bindTab(tab.getPosition());
    }

}
