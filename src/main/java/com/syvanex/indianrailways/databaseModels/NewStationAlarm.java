/*
 * Stores station alarms for a train run: the station's name and coordinates, the train's name, its
 * first and last stations, and a LiveListModelMaker string. getAll lists every alarm newest first
 * by descending Id.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table(name = "NewStationAlarm")
public class NewStationAlarm extends Model {
    private static final String group1 = "group1";

    /**
     * Train number, start date, lead minutes and station code form one unique group. An alarm
     * matching all four replaces the old row, while a different lead time for the same station
     * stays as a separate alarm.
     */
    @Column(name = "TrainNumber", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public String TrainNumber;

    @Column(name = "StartDate", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public Date StartDate;

    /**
     * A primitive, so it is stored as 0 when never set.
     */
    @Column(name = "BeforeMinute", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public int BeforeMinute;

    @Column(name = "StationCode", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = group1)
    public String StationCode;

    @Column(name = "StationName")
    public String StationName;

    /**
     * Primitive doubles, so an unset location reads 0.0 rather than null.
     */
    @Column(name = "AlarmLatitude")
    public double AlarmLatitude;

    @Column(name = "AlarmLongitude")
    public double AlarmLongitude;

    @Column(name = "TrainName")
    public String TrainName;

    @Column(name = "AlarmFirstStation")
    public String AlarmFirstStation;

    @Column(name = "AlarmLastStation")
    public String AlarmLastStation;

    @Column(name = "LiveListModelMaker")
    public String LiveListModelMaker;

    public static List<NewStationAlarm> getAll(){
        List<NewStationAlarm> execute = new Select().from(NewStationAlarm.class).orderBy("Id DESC").execute();
        return execute;
    }

}
