/*
 * Pairs a station code with a Date in a serializable holder with no logic.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class MLiveTrainModel implements Serializable {
    public String stationCode;
    public Date time;
}
