/*
 * Posted task that expands the live train screen's sliding panel. It then marks the hint as shown
 * in LivePrefs and saves them through the fragment's activity.
 */
package app.rail;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.LivePrefs;

public class ExpandPanelRunnable implements Runnable {
    public final LiveTrainOptimized fragment;
    public final LivePrefs livePrefs;

    public ExpandPanelRunnable(LiveTrainOptimized fragment, LivePrefs livePrefs) {
        this.fragment = fragment;
        this.livePrefs = livePrefs;
    }

    /**
     * Opens the summary panel once as a hint and remembers that it was shown.
     */
    public void run() {
        // Any exception from the views or from saving is printed and caught, so it never leaves
        // run.
        try {
            // When the screen is hidden, nothing happens and the flag is left untouched.
            if (fragment.isVisible()) {
                fragment.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // Set before save so that the stored prefs include it.
                livePrefs.showedPanelLayout = true;
                livePrefs.save(fragment.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
