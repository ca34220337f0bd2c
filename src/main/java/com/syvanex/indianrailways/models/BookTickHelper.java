/*
 * Serializable bundle of a Train, a class string, one availability row and a PassDataTransfer
 * object.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class BookTickHelper implements Serializable {
    public Train train;
    public String trainClass;
    public Availability.AvailabilityData availabilityData;
    public PassDataTransfer passDataTransfer;
}
