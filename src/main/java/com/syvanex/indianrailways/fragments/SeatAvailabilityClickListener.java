/*
 * When the seat-availability action is chosen on MainFragment, this opens a new
 * TrainBetweenStation with SEAT_AVAILABILITY under the "option" key. It passes true to
 * BaseActivity.replaceFragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;

import com.syvanex.indianrailways.activities.BaseActivity;

import callbacks.ActionCallback;

public class SeatAvailabilityClickListener implements ActionCallback {
    public final MainFragment fragment;

    public SeatAvailabilityClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        Bundle args = new Bundle();
        args.putSerializable("option", TrainBetweenStation.TrainOption.SEAT_AVAILABILITY);
        BaseActivity.replaceFragment(this.fragment.activity, TrainBetweenStation.newInstance(args), true);
    }
}
