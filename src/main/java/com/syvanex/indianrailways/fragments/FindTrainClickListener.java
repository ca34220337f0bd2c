/*
 * When the find-train action is chosen on MainFragment, this opens a new TrainBetweenStation with
 * FIND_TRAIN under the "option" key. It passes true to BaseActivity.replaceFragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;

import com.syvanex.indianrailways.activities.BaseActivity;

import callbacks.ActionCallback;

public class FindTrainClickListener implements ActionCallback {
    public final MainFragment fragment;

    public FindTrainClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        Bundle args = new Bundle();
        args.putSerializable("option", TrainBetweenStation.TrainOption.FIND_TRAIN);
        BaseActivity.replaceFragment(this.fragment.activity, TrainBetweenStation.newInstance(args), true);
    }
}
