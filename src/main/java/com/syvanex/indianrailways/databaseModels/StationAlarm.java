/*
 * Stores a station alarm for a train, made up of the station, its coordinates and the distance
 * before arrival at which it fires.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "StationAlarm")
public class StationAlarm extends Model {
    /**
     * StationCode and BeforeKM form one unique group with FAIL, so a second alarm for the same
     * station and distance is rejected rather than replacing the first.
     */
    private static final String group1 = "group1";
    //region Station Attrs
    @Column(name = "StationCode", onUniqueConflicts = {Column.ConflictAction.FAIL}, uniqueGroups = group1)
    public String StationCode;

    @Column(name = "StationName")
    public String StationName;

    @Column(name = "BeforeKM", onUniqueConflicts = {Column.ConflictAction.FAIL}, uniqueGroups = group1)
    public int BeforeKM;

    @Column(name = "Latitude")
    public String Latitude;

    @Column(name = "Longitude")
    public String Longitude;

    //region Extra data
    @Column(name = "TrainNumber")
    public String TrainNumber;

    @Column(name = "CreatedDate")
    public Date CreatedDate;
}
