/*
 * Holds one class's availability rows and fare for a train, with the train number, quota, source
 * and destination codes and journey date copied from a Train. It also carries a modified date and
 * an availability string, and can be shallow-cloned.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AvailabilityWithClass implements Serializable, Cloneable {

    public List<Availability.AvailabilityData> availabilityDatas;

    public Date modified;

    public String Availability;

    public String TrainClass;
    public String Fare;
    public String TrainNumber;
    public String Quota;
    public String SourceStationCode;
    public String DestinationStationCode;

    public Date JourneyDate;

    /**
     * Copies five values out of train at construction, so later changes to that Train do not reach
     * this object; the availability list is kept as the same reference and is not copied.
     */
    public AvailabilityWithClass(String TrainClass, String Fare,
                                 List<Availability.AvailabilityData> availabilityDatas,
                                 Train train) {
        this.availabilityDatas = availabilityDatas;
        this.TrainClass = TrainClass;
        this.Fare = Fare;

        TrainNumber = train.TrainNumber;
        Quota = train.QuotaCode;
        SourceStationCode = train.TrainSourceStationCode;
        DestinationStationCode = train.TrainDestCode;
        JourneyDate = train.date;

    }

    /**
     * Leaves every field null, for callers that fill the fields themselves.
     */
    public AvailabilityWithClass() {
    }

    /**
     * super.clone makes a shallow copy: the clone shares the same list and Date objects with the
     * original. Because the class implements Cloneable, the declared exception is not thrown here.
     */
    @Override
    public AvailabilityWithClass clone() throws CloneNotSupportedException {
        return (AvailabilityWithClass) super.clone();
    }
}
