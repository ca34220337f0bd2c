/*
 * Serializable option row with an id, display text, value and a selection flag.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class Spinner implements Serializable {
    public String id;
    public String text;
    public String value;
    public boolean selected;
}
