package app.rail;

import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

public class LocationRefreshRunnable implements Runnable {
    public final LiveTrainOptimized fragment;

    public LocationRefreshRunnable(LiveTrainOptimized fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks for the last known fix every delayMillis while the screen exists; fetchLocationOnce does
     * nothing once a fix is held or without location permission.
     */
    public void run() {
        if (!fragment.created) {
            return;
        }
        if (fragment.isAdded()) {
            LiveTrainOptimized.fetchLocationOnce(fragment);
        }
        fragment.refreshHandler.postDelayed(this, fragment.delayMillis);
    }
}
