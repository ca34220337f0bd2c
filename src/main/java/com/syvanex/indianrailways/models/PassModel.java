/*
 * Holds one passenger's entry as strings: name, age, gender, berth and meal choices, concession
 * and passport details.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class PassModel implements Serializable {

    public String name;

    public String age;

    public String gender;

    public String berthPreference;
    public String meal;
    public String seniorConcession;

    public String nationality;
    public String passportNumber;
}
