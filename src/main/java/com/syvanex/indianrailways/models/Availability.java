/*
 * Extends Fare with a list of per-date availability rows and one spare date.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Availability extends Fare {

    public List<AvailabilityData> availabilityDatas;

    public Date tempNextDate;

    /**
     * Each row holds a date string, two class strings, a parsed Date, a color string and an
     * integer chance.
     */
    public static class AvailabilityData implements Serializable {
        public String DateString;
        public String Class1;
        public String Class2;
        public Date date;
        public String color;
        public int chance;
    }
}
