/*
 * Holds the main fragment only to reach its activity, where a new PNRForm screen takes the place
 * of the current one each time the action fires.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.PNRForm;

/**
 * The home tile "PNR status": opens the PNR form.
 */
public class PnrFormOpener implements ActionCallback {
    /**
     * Read only for its activity.
     */
    public final MainFragment fragment;

    public PnrFormOpener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        BaseActivity.replaceFragment(fragment.activity, new PNRForm(), true);
    }
}
