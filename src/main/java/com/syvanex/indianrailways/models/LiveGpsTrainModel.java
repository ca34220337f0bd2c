/*
 * Serializable record of GPS-based expected departure and arrival dates, a station code and an
 * integer position.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class LiveGpsTrainModel implements Serializable {

    public Date GpsExpDeparture;

    public Date GpsExpArrival;

    public String stationCode;

    public int position;
}
