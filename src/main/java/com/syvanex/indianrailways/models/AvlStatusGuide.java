/*
 * Pairs a data string with its description, plus an expanded flag that starts false.
 */
package com.syvanex.indianrailways.models;

public class AvlStatusGuide {

    public String data;

    public String description;

    public boolean expanded;

    public AvlStatusGuide() {
    }

    public AvlStatusGuide(String data, String description) {
        this.data = data;
        this.description = description;
    }
}
