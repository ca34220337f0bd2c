/*
 * Holds a TrainListFragment as FilterFragment's filter listener; it declares no methods of its
 * own.
 */
package com.syvanex.indianrailways.fragments;

public class TrainFilterListener implements FilterFragment.FilterListener {
    public final TrainListFragment fragment;

    public TrainFilterListener(TrainListFragment fragment) {
        this.fragment = fragment;
    }
}
