/*
 * Serializable set of booking rules. It holds name, passport and ID length bounds, passenger and
 * infant limits, age bounds, berth types, boarding stations, ID card types and a series of feature
 * flags.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class BookingConfig implements Serializable {
    /**
     * Numeric limits here are held as strings, so callers must parse them before comparing, and
     * parsing fails on a non-numeric or null value.
     */
    public String minNameLength;
    public String maxNameLength;
    public String minPassportLength;
    public String maxPassportLength;
    public String minIdCardLength;
    public String maxIdCardLength;
    public String maxPassengers;
    public String minPassengerAge;
    public String maxPassengerAge;
    public boolean lowerBerthApplicable;
    public List<String> applicableBerthTypes;
    public String maxInfants;
    public boolean bedRollFlagEnabled;
    public boolean gatimaanTrain;
    public boolean foodChoiceEnabled;

    /**
     * Boarding stations reuse TrainRoute.Route entries rather than a separate type.
     */
    public List<TrainRoute.Route> boarding_stations;

    public boolean idRequired;
    public boolean specialTatkal;
    public boolean seniorCitizenApplicable;
    public boolean forgoConcession;
    public boolean childBerthMandatory;
    public boolean suvidhaTrain;
    public boolean atasEnable;
    public boolean travelInsuranceEnabled;
    public boolean newTimeTable;
    public boolean gstDetailInputFlag;


    /**
     * These four values are plain strings rather than booleans or a compiled pattern, so each user
     * has to interpret or compile them.
     */
    public String uidMandatoryFlag;
    public String gstinPattern;
    public String uidVerificationMasterListFlag;
    public String uidVerificationPsgnInputFlag;

    /**
     * Day limits and age thresholds are also strings and need parsing before any arithmetic.
     */
    public String maxRetentionDays;
    public String maxARPDays;
    public String srctznAge;
    public String srctnwAge;
    public String maxChildAge;
    public List<String> validIdCardTypes;

    public String travelInsuranceFareMsg;
}
