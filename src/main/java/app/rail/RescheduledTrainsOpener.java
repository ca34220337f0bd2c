/*
 * Action bound to one display mode when it is built. Each selection makes a new screen, attaches
 * the mode as its arguments and swaps it in through the feature fragment's activity.
 */
package app.rail;

import android.os.Bundle;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.fragments.ExFeatureFragment;
import com.syvanex.indianrailways.fragments.RescheduledTrains;

/**
 * Opens RescheduledTrains with its "type" argument: RESCHEDULED or DIVERTED.
 */
public class RescheduledTrainsOpener implements ActionCallback {
    public final ExFeatureFragment fragment;
    /**
     * Fixed for the lifetime of this action, so every selection opens the screen in the same mode.
     */
    public final CancelledTrainAdapter.DisplayMode type;

    public RescheduledTrainsOpener(ExFeatureFragment fragment, CancelledTrainAdapter.DisplayMode type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSelected() {
        Bundle bundle = new Bundle();
        // Stored as a Serializable under the key "type", so the screen has to read it back with
        // that same key.
        bundle.putSerializable("type", type);
        RescheduledTrains screen = new RescheduledTrains();
        // The arguments are attached before the screen is handed to replaceFragment, so they are
        // present when it is created.
        screen.setArguments(bundle);
        BaseActivity.replaceFragment(fragment.activity, screen, true);
    }
}
