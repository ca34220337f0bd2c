/*
 * Holds a TrainListFragment as SortFragment's sort listener; it declares no methods of its own.
 */
package com.syvanex.indianrailways.fragments;

public class TrainSortListener implements SortFragment.SortSelectionListener {
    public final TrainListFragment fragment;

    public TrainSortListener(TrainListFragment fragment) {
        this.fragment = fragment;
    }
}
