/*
 * Serializable record of one train alarm: the train's name and number, the target station, a
 * message, a lead time in minutes, a start date, coordinates, first and last station, and scroll
 * state.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class AlarmModel implements Serializable {
    public int Id;
    public String TrainName;
    public String TrainNumber;
    public String StationCode;
    public String StationName;
    public String message;
    public int BeforeMinute;
    public Date StartDate;
    /**
     * Starts true, so a newly built alarm has its toast flag on until something clears it.
     */
    public boolean showAlarmToast = true;
    public double AlarmLatitude;
    public double AlarmLongitude;
    public String AlarmFirstStation;
    public String AlarmLastStation;
    public int scrollPosition = -1;
    public int dy;
}
