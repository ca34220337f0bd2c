/*
 * Records a train number and name in the LiveOffline table, reusing the row already stored for
 * that number when one exists, then trims the table to ten rows by deleting those with the lowest
 * Id. The work runs under TrainHelperUtils.dbLock, and any exception is printed and swallowed.
 */
package app.live;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.databaseModels.LiveOffline;

import java.util.List;

/**
 * Saves a live-offline record and GC's old entries in a background thread.
 */
public class SaveLiveOfflineTask implements Runnable {
    public final String trainNumber;
    public final String trainName;

    public SaveLiveOfflineTask(String trainNumber, String trainName) {
        this.trainNumber = trainNumber;
        this.trainName = trainName;
    }

    @Override
    public void run() {
        synchronized (TrainHelperUtils.dbLock) {
            try {
                LiveOffline offlineSave = new Select().from(LiveOffline.class)
                        .where("TrainNumber=?", trainNumber).executeSingle();
                boolean isNew = offlineSave == null;
                if (isNew) {
                    offlineSave = new LiveOffline();
                    offlineSave.TrainNumber = trainNumber;
                } else {
                    offlineSave.setmId(null);
                }

                offlineSave.TrainName = trainName;
                offlineSave.save();

                int count = new Select()
                        .from(LiveOffline.class)
                        .count();

                if (count > 10) {
                    List<LiveOffline> remList = new Select().from(LiveOffline.class)
                            .orderBy("Id").limit(count - 10).execute();
                    for (LiveOffline s : remList) {
                        s.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
