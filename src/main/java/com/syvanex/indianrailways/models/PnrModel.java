/*
 * Extends the Train base type with a booking's fare, class, halts, platforms, dates and passenger
 * list. getTicketStatus classifies the booking from the passengers' current statuses and berth
 * numbers. isPantryAvailable reads three flags in the inherited PantryInfo, and isTatkalBooked
 * scans the booking statuses.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PnrModel extends Train {

    public String JourneyHtml;
    public String PassengerHtml;
    public String message;

    public String TotalFare;
    public String TravelClassName;
    public String TravelClassNameNew;
    public String SourceHalt;
    public String DestHalt;
    public String ChartStatus, ArrivalPlatform, DepartingPlatform;
    public String TotalDistance;
    public Date ArrivalDate, modified;

    public long TravelTimeInMillis;

    public Date DepartureDate;

    public String PnrNumber;

    public List<Passenger> passengers;

    public String CoachPosition;

    public static class Passenger implements Serializable {
        public String CurrentStatus;
        public String BookingStatus;
        public String CoachId;
        public String Seat;
        public String BerthNo;
        public PredictionModel predictionModel;
    }

    public enum TicketStatus {
        CONFIRMED, PARTIALLY_CONFIRMED, WAITING
    }

    /**
     * A passenger counts as waiting when CurrentStatus contains "wl", "rac" or "rl" in any case
     * and BerthNo is empty. With 3 passengers and 1 such, the result is PARTIALLY_CONFIRMED. An
     * empty or null list gives CONFIRMED. A null status stops the loop, and the passengers counted
     * before it decide the result.
     */
    public TicketStatus getTicketStatus() {
        int waitingCount = 0;

        try {
            for (Passenger passenger : passengers) {
                if (passenger.CurrentStatus.toLowerCase().contains("wl")
                        || passenger.CurrentStatus.toLowerCase().contains("rac")
                        || passenger.CurrentStatus.toLowerCase().contains("rl")) {
                    if (TextUtils.isEmpty(passenger.BerthNo)) {
                        waitingCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (waitingCount == 0)
            return TicketStatus.CONFIRMED;
        else if (waitingCount == passengers.size())
            return TicketStatus.WAITING;
        else
            return TicketStatus.PARTIALLY_CONFIRMED;
    }

    public boolean isPantryAvailable() {
        if (PantryInfo != null) {
            // A value is available when the part after its first ":" equals "1", so "a:1" counts
            // and "a:0" does not. A non-null value without a colon throws
            // ArrayIndexOutOfBoundsException, which this method does not catch.
            String[] pantryTypes = {PantryInfo.PantryCar, PantryInfo.OnBoardCatering, PantryInfo.Ecatering};
            for (String pantryCheck : pantryTypes) {
                if (pantryCheck != null && pantryCheck.split(":")[1].equals("1"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first passenger whose BookingStatus contains "tq" or "pt" in any case. A
     * null list or a null status ends the scan with false.
     */
    public boolean isTatkalBooked() {
        boolean isTatkal = false;

        try {
            for (Passenger passenger : passengers) {
                if (passenger.BookingStatus.toLowerCase().contains("tq")
                        || passenger.BookingStatus.toLowerCase().contains("pt")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTatkal;
    }
}
