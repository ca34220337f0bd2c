/*
 * Groups passenger and child lists with boarding, berth and coach selections and two option
 * strings into one serializable object.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class PassDataTransfer implements Serializable {
    public List<PassModel> passModels;
    public String autoUpgradation, confirmBerth;
    public Spinner boardingStation;
    public Spinner berthPreference;
    public Spinner coachText;
    public List<PassModel> childModels;
}
