package handlers;

import app.live.TrainHelperUtils;

/**
 * Builds the offline timetable TrainHelper.db in the background when it is missing (at start, and after
 * MainActivity.onPause dropped it), so the first search does not wait for it.
 */
public class DatabaseSyncRunnable implements Runnable {
    @Override
    public void run() {
        TrainHelperUtils.waitForDatabase();
    }
}
