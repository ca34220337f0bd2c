/*
 * Action callback that, when selected, starts the location permission request through
 * OfflineFeatures.requestLocationPermission on the held fragment.
 */
package app.rail;

import com.syvanex.indianrailways.fragments.OfflineFeatures;

import callbacks.ActionCallback;

public class OfflineFeaturesCallback implements ActionCallback {
    public final OfflineFeatures editText;

    public OfflineFeaturesCallback(OfflineFeatures editText) {
        this.editText = editText;
    }
    @Override
    public void onSelected() {
        OfflineFeatures.requestLocationPermission(editText);
    }
}
