package app.rail;

import com.syvanex.indianrailways.fragments.OfflineFeatures;

import app.callbacks.ActionCallback;

/**
 * Action that starts the location permission request for the OfflineFeatures screen.
 */
public class OfflineFeaturesCallback implements ActionCallback {
    public final OfflineFeatures editText;

    public OfflineFeaturesCallback(OfflineFeatures editText) {
        this.editText = editText;
    }
    @Override
    public void onAction() {
        OfflineFeatures.requestLocationPermission(editText);
    }
}
