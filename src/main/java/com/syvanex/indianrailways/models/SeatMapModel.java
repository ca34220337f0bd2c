/*
 * Serializable pairing of a heading string with one coach item, both set through the constructor.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class SeatMapModel implements Serializable {
    public String heading;
    public Coaches.CoachItem coachItem;

    public SeatMapModel(String heading, Coaches.CoachItem coachItem) {
        this.heading = heading;
        this.coachItem = coachItem;
    }
}
