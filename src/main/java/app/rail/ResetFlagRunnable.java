package app.rail;

import com.syvanex.indianrailways.fragments.LiveDataLoadTask;

public class ResetFlagRunnable implements Runnable {
    public final LiveDataLoadTask task;

    public ResetFlagRunnable(LiveDataLoadTask task) {
        this.task = task;
    }

    /**
     * Ends the load's hold on onResume, which re-applies the location mode only while stopped is
     * false.
     */
    public void run() {
        task.screen.stopped = false;
    }
}
