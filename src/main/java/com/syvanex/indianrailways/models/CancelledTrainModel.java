/*
 * Extends Train with fields for cancelled, diverted or rescheduled runs. Each piece of text comes
 * with a matching color string, and the class also carries candidate dates with the selected one.
 */
package com.syvanex.indianrailways.models;

import java.util.Date;
import java.util.List;

public class CancelledTrainModel extends Train {

    /**
     * A list of the same type, so one instance can carry a whole set of entries.
     */
    public List<CancelledTrainModel> cancelledTrainModels;

    public List<Date> dates;

    public Date selectedDate;

    public String StartTime;
    public String StartDate;

    public String Heading;

    public String Delay;
    public String DelayColor;
    public String CancelFrom;
    public String CancelTo;
    public String CancelFromColor;
    public String CancelToColor;
    public String DivertedFrom;
    public String DivertedTo;
    public String DivertedReshError;
    public String ReschDate;
    public String ReschDateColor;

    /**
     * Defaults to "EC" unless it is overwritten.
     */
    public String CancelType = "EC";
}
