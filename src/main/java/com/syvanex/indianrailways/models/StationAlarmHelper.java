/*
 * Wrapper holding a list of new station alarm models.
 */
package com.syvanex.indianrailways.models;

import java.util.List;

public class StationAlarmHelper {
    public List<AlarmModel> newStationAlarms;
}
