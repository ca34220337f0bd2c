/*
 * Mutable flags recording how an operation ended and whether a dialog was shown.
 */
package com.syvanex.indianrailways.models;

public class ResultState {
    public boolean success;
    public boolean failed;
    public boolean terminated;
    public boolean dialogShown;
}
