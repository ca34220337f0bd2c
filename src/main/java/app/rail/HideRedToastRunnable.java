/*
 * Posted task that ends the live train screen's red message by clearing toastShowing and hiding
 * the redToast view.
 */
package app.rail;

import android.view.View;

import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

public class HideRedToastRunnable implements Runnable {
    public final LiveTrainOptimized fragment;

    public HideRedToastRunnable(LiveTrainOptimized fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the screen's message and lets the next one show.
     */
    public void run() {
        // Cleared first and outside the try, so the next message is allowed even if hiding the
        // view throws.
        fragment.toastShowing = false;
        try {
            fragment.redToast.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
