// Stands in for the old support library's android.support.v4.view.VelocityTrackerCompat (not served), which the served SlidingUpPanelLayout 3.4.0 calls; each method hands on to the framework VelocityTracker.
package android.support.v4.view;

import android.view.VelocityTracker;

public class VelocityTrackerCompat {

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
