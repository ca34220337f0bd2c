/*
 * A serializable payload describing a train's live position. It carries the train number, current
 * station, coordinates, start and update dates, flags and a list of UploadRoute stops whose times,
 * distances, coordinates and platform are plain strings. It holds data only and has no behaviour.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LocationUpload implements Serializable {
    public List<UploadRoute> stations;
    public String TrainNumber, curStn, cancelMessage;
    public double currLatitude;
    public double currLongitude;
    public String source;
    public int NextStationDistance;

    public Date StartDate;
    public Date LastUpdated;
    public long UserId;
    public boolean delayCalculate;

    public boolean onlyDelay;
    public int CurStnPosition;
    public boolean CrossedLastStation;
    public int LiveSource;
    public int AppVersion;
    /**
     * One stop of the upload. Its times, distance and coordinates are held as text, not parsed.
     */
    public static class UploadRoute implements Serializable {
        public String ArrivalTime;
        public String ExpArrival;
        public String ExpDeparture;
        public String Day;
        public boolean arr;
        public boolean dep;
        public String DepartureTime;
        public String Distance;
        public String Latitude;
        public String Longitude;
        public String StationCode;
        public String StationName;
        public String PF;
    }

}
