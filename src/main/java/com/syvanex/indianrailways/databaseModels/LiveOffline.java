/*
 * Stores live-status data per train, unique by train number, with the payload as text in Data and
 * an expiry date. getLiveOfflines returns every row, newest first by descending Id. liveTrainModel
 * is not a column, so this query leaves it null.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.syvanex.indianrailways.models.LiveTrainModel;

import java.util.Date;
import java.util.List;

@Table(name = "LiveOffline")
public class LiveOffline extends Model {

    /**
     * Saving the same train number again replaces the earlier row.
     */
    @Column(name = "TrainNumber" , onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public String TrainNumber;

    @Column(name = "TrainName")
    public String TrainName;


    @Column(name = "ExpiryDate")
    public Date ExpiryDate;


    @Column(name = "Data")
    public String Data;

    public LiveTrainModel liveTrainModel;

    public static List<LiveOffline> getLiveOfflines(){
        List<LiveOffline> execute = new Select().from(LiveOffline.class).orderBy("Id DESC").execute();
        return execute;
    }

}
