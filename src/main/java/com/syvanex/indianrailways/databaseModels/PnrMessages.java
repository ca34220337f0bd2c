/*
 * Holds one departure date per PNR number, used as a fallback date source and as a record of which
 * PNRs already have a message. deleteOldMessages removes rows whose departure is well past, and
 * checkIfAlreadyExists tests for a row with the same number.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Table(name = "PnrMessages")
public class PnrMessages extends Model {
    @Column(name = "PnrNumber", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, notNull = true)
    public String PnrNumber;

    @Column(name = "DepartureDate")
    public Date DepartureDate;

    public static void deleteOldMessages() {
        try {
            List<PnrMessages> messages = new Select().from(PnrMessages.class).execute();
            if (messages != null) {
                for (PnrMessages p : messages) {
                    try {
                        // A null DepartureDate throws here, is caught for this row alone, and the
                        // row is kept.
                        long start = p.DepartureDate.getTime();
                        long end = Calendar.getInstance().getTime().getTime();

                        // toDays truncates, so a departure 2 days 23 hours ago gives 2 and is
                        // kept, while one 3 days ago is deleted; future departures are never
                        // deleted.
                        if (end > start && TimeUnit.MILLISECONDS.toDays(end - start) > 2) {
                            p.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkIfAlreadyExists() {
        return new Select().from(PnrMessages.class)
                .where("PnrNumber=?", PnrNumber)
                .executeSingle() != null;
    }
}
