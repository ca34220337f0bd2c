/*
 * Holds a prediction for one status: the status text, a date, a class, an int chance and a colour
 * string.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class PredictionModel implements Serializable {
    public String currentStatus;
    public Date date;
    public String TrainClass;
    public int chance;

    public String color;
}
