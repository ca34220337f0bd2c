/*
 * When the fare-enquiry action is chosen on MainFragment, this opens a new TrainBetweenStation
 * with FARE_ENQUIRY under the "option" key. It passes true to BaseActivity.replaceFragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;

import com.syvanex.indianrailways.activities.BaseActivity;

import callbacks.ActionCallback;

public class FareEnquiryClickListener implements ActionCallback {
    public final MainFragment fragment;

    public FareEnquiryClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        Bundle args = new Bundle();
        args.putSerializable("option", TrainBetweenStation.TrainOption.FARE_ENQUIRY);
        BaseActivity.replaceFragment(this.fragment.activity, TrainBetweenStation.newInstance(args), true);
    }
}
