/*
 * Pairs a number string with a label text, both set once through the constructor and left public.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class RailwayNumber implements Serializable {

    public String number;
    public String text;

    public RailwayNumber(String number, String text) {
        this.number = number;
        this.text = text;
    }
}
