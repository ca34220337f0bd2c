/*
 * Serializable configuration for a passenger booking form. It holds spinner option lists for each
 * passenger field, string lists named after each field, name, passport and age limits, a set of
 * single id strings, an IRCTC source, destination and version, and several script strings.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class BookingMetaData implements Serializable {

    public List<Spinner> bookingCond;

    public List<Spinner> mealSpinner;

    public List<Spinner> berthSpinner;

    public List<Spinner> concessSpinner;

    public List<Spinner> genderSpinner;

    public List<Spinner> childGenderSpinner;

    public List<Spinner> childAgeSpinner;

    public List<Spinner> nationalitySpinner;

    /**
     * Unlike the other spinner fields, this is a single Spinner, not a list.
     */
    public Spinner prefCoachOpt;

    /**
     * Each get...Id field is a list of strings rather than a single value, one list per form
     * field.
     */
    public List<String> getPassGenderId;

    public List<String> getAgeId;

    public List<String> getConcessId;

    public List<String> getMealId;

    public List<String> getNationalityId;

    public List<String> getBerthChoiceId;

    /**
     * Passenger and infant maximums are strings here too; a caller must parse them before any
     * count check.
     */
    public String maxPassengers;

    public String maxInfants;

    public List<String> getInfantGenderId;

    public List<String> getInfantAgeId;

    public List<String> getInfantNameId;

    public List<String> getIdCardTypeId;

    public List<String> getIdCardNumberId;

    public String minNameLength;

    public String maxNameLength;

    public String minPassportLength;

    public String maxPassportLength;

    public String maxPassengerAge;

    /**
     * Kept as a raw string; it must be compiled before it can be matched.
     */
    public String gstinPattern;

    public String boardingStationId;

    public String srctznAge;
    public String srctnwAge;

    public String freeTravelInsurance;

    public String confirmBerthId;
    public String autoUpgradeId;
    public String coachId;

    public String cityId;

    /**
     * Source and destination are strings, while the version is an int that defaults to 0 when
     * absent.
     */
    public String IrctcSource;
    public String IrctcDest;
    public int IrctcVersion;

    /**
     * The five script fields are held only as text; nothing here runs them.
     */
    public String UserSignUpScript;
    public String loginAdRemovalScript;
    public String passengerDetailAdRemovalScript;
    public String cancelAdRemovalScript;
    public String userIdCaptureScript;
}
