/*
 * Saves a new OfflineSchedule row with the train's name and number, then trims the table to ten
 * rows by deleting those with the lowest Id. Unlike SaveLiveOfflineTask, it neither looks for an
 * existing row nor takes dbLock.
 */
package app.live;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.models.Train;

import java.util.List;

/**
 * Saves an OfflineSchedule record and GC's old entries in a background thread.
 */
public class SaveScheduleTask implements Runnable {
    public final Train train;

    public SaveScheduleTask(RouteLoadRequest request, Train train) {
        this.train = train;
    }

    @Override
    public void run() {
        try {
            OfflineSchedule offlineSchedule = new OfflineSchedule();
            offlineSchedule.TrainName = train.TrainName;
            offlineSchedule.TrainNumber = train.TrainNumber;
            offlineSchedule.save();

            int count = new Select()
                    .from(OfflineSchedule.class)
                    .count();

            // With ten rows or fewer nothing is deleted; beyond ten, the surplus is removed lowest
            // Id first.
            if (count > 10) {
                List<OfflineSchedule> remList = new Select().from(OfflineSchedule.class)
                        .orderBy("Id").limit(count - 10).execute();
                for (OfflineSchedule s : remList) {
                    s.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
