/*
 * Stores train schedules for offline use, unique by train number, with the full train as JSON in
 * Data. getOfflineSchedules turns each row into a light Train holding only its number and name,
 * newest first, for listing.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.List;

@Table(name = "OfflineSchedule")
public class OfflineSchedule extends Model {

    /**
     * A second save with the same number replaces the row.
     */
    @Column(name = "TrainNumber" , onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String TrainNumber;

    @Column(name = "TrainName")
    public String TrainName;

    @Column(name = "Data")
    public String Data;

    public static List<Train> getOfflineSchedules(){

        List<OfflineSchedule> execute = new Select().from(OfflineSchedule.class).orderBy("Id DESC").execute();

        List<Train> list = new ArrayList<>();

        if(execute!=null && execute.size()>0) {

            // Each stored row gives one new Train; only number and name are copied into it.
            for(OfflineSchedule series1 : execute) {
                Train series2 = new Train();
                series2.TrainNumber = series1.TrainNumber;
                series2.TrainName = series1.TrainName;

                try {
                    if(series1.Data!=null) {
                        // When Data parses, the name inside the JSON replaces the column value. A
                        // parse error keeps the column name, and the row is still listed.
                        series2.TrainName = (new Gson()).fromJson( series1.Data, Train.class).TrainName;
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }

                list.add(series2);
            }
        }

        return list;

    }

}
