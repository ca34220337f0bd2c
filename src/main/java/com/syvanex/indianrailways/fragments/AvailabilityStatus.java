/*
 * Shows the availability-status help screen and installs its own toolbar as the activity's action
 * bar, with an up arrow and the availability title.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;

import app.rail.BaseSearchFragment;

/**
 * Explains the availability statuses shown in the train list; opened from its info menu and
 * info panel.
 */
public class AvailabilityStatus extends BaseSearchFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.availability_status, container, false);
        // The toolbar field is null until this binding runs, so it must come before
        // setSupportActionBar.
        ButterKnife.bind(this, view);
        activity.setSupportActionBar(toolbar);
        // Read only after setSupportActionBar, so it is the bar backed by this screen's toolbar
        // and is not null.
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.availability));
        return view;
    }
}
