/*
 * Extends Train with an accommodation text and a list of class label and value pairs. A nested
 * list of the same type lets one instance carry several entries.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class CurrentAvailabilityModel extends Train{

    public List<CurrentAvailabilityModel> availabilityModelList;

    public String AccomodataionText;

    public List<Availability> availabilities;

    public static class Availability implements Serializable{
        public String ClassLabel;
        public String ClassValue;

        public Availability(String ClassLabel, String ClassValue) {
            this.ClassLabel= ClassLabel;
            this.ClassValue = ClassValue;
        }
    }
}
