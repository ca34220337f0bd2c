/*
 * A Serializable date entry with a label and from/to values; the constructor sets those four,
 * while train and shouldScroll are left for callers to fill.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class TrainListDate implements Serializable{
    public String name;
    public Date date;
    public String From;
    public String to;
    public boolean shouldScroll;
    public Train train;

    public TrainListDate(String name, Date date,String from,String to) {
        this.name = name;
        this.date = date;
        this.From = from;
        this.to = to;
    }
}
