/*
 * Action that swaps the feature screen's activity over to a new CancelledTrains screen when it is
 * picked.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.CancelledTrains;
import com.syvanex.indianrailways.fragments.ExFeatureFragment;

public class CancelledTrainsOpener implements ActionCallback {
    public final ExFeatureFragment fragment;

    public CancelledTrainsOpener(ExFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        // A new instance is made on every pick, so no fragment instance is reused.
        BaseActivity.replaceFragment(fragment.activity, new CancelledTrains(), true);
    }
}
