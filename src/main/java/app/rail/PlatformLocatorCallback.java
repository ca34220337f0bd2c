/*
 * Action callback that, when selected, calls the app's showAdIfReady on the offline features
 * screen's activity and then replaces the current fragment with a new PlatformLocator.
 */
package app.rail;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.OfflineFeatures;
import com.syvanex.indianrailways.fragments.PlatformLocator;

import callbacks.ActionCallback;

public class PlatformLocatorCallback implements ActionCallback {
    public final OfflineFeatures editText;

    public PlatformLocatorCallback(OfflineFeatures editText) {
        this.editText = editText;
    }

    @Override
    public void onSelected() {
        BaseActivity activity = editText.activity;
        activity.app.showAdIfReady(activity);
        BaseActivity.replaceFragment(editText.activity, new PlatformLocator(), true);
    }
}
