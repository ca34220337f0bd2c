/*
 * When selected, replaces the current fragment of the OfflineFeatures host activity with a new
 * CoachPosition screen.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.CoachPosition;
import com.syvanex.indianrailways.fragments.OfflineFeatures;

public class CoachPositionOpener implements ActionCallback {
    public final OfflineFeatures features;

    public CoachPositionOpener(OfflineFeatures features) {
        this.features = features;
    }

    @Override
    public void onSelected() {
        BaseActivity.replaceFragment(features.activity, new CoachPosition(), true);
    }
}
