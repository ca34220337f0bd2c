/*
 * Keeps the feature screen so that, on selection, a fresh RailwayNumbers fragment can be put in
 * place through that screen's activity.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.ExFeatureFragment;
import com.syvanex.indianrailways.fragments.RailwayNumbers;

/**
 * Railway numbers tile: opens the helpline list.
 */
public class RailwayNumbersOpener implements ActionCallback {
    public final ExFeatureFragment fragment;

    public RailwayNumbersOpener(ExFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        // A new instance is made per tap, so no fragment instance is reused.
        BaseActivity.replaceFragment(fragment.activity, new RailwayNumbers(), true);
    }
}
