/*
 * A Serializable route model holding stops, coaches, rake type, reversal codes and pantry details.
 * It has two views built lazily from raw strings: getReversalSet splits Reversals into an
 * uppercase set, and getPantryString turns pantry flags into tick or cross text. The nested
 * classes only hold data.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainRoute implements Serializable {
    public String Reversals;
    public Set<String> reversalSet;
    public List<Route> routes;
    public String RakeType;
    public List<Coach> coaches;

    public PantryInfo PantryInfo;
    private String PantryString;

    public Map<String, Route> routeList;

    /**
     * Built on the first call and kept after that; returns null when Reversals is empty. Entries
     * are not trimmed, so "A, b" gives "A" and " B".
     */
    public Set<String> getReversalSet() {
        if (this.reversalSet == null && !TextUtils.isEmpty(this.Reversals)) {
            this.reversalSet = new HashSet<>();
            String[] split = Reversals.split(",");
            for (String splits : split) {
                reversalSet.add(splits.toUpperCase());
            }
        }
        return this.reversalSet;
    }

    /**
     * Each entry reads "label:flag", and a flag of "1" puts a tick before the label, so "X:1"
     * gives " ✓ X" and "X:0" gives " ✕ X". Null entries are skipped, and an entry without a colon
     * throws. The result is cached, and null PantryInfo gives null.
     */
    public String getPantryString() {
        if (PantryString == null && this.PantryInfo != null) {
            StringBuilder builder = new StringBuilder();
            String[] str = new String[3];
            str[0] = this.PantryInfo.PantryCar;
            str[1] = this.PantryInfo.OnBoardCatering;
            str[2] = this.PantryInfo.Ecatering;
            for (String string : str) {
                if (string != null) {
                    builder.append(string.split(":")[1].equals("1") ? " \u2713 " : " \u2715 ").append(string.split(":")[0]);
                }

            }
            PantryString = builder.toString();
        }
        return PantryString;
    }

    public static class PantryInfo implements Serializable {
        public String PantryCar;
        public String OnBoardCatering;
        public String Ecatering;
    }

    public static class Route implements Serializable, Cloneable {
        public String Latitude;
        public String Longitude;
        public String StationCode;
        public String StationName;
        public String ArrivalTime;
        public String DepartureTime;
        public String Distance;

        public String Halt;
        public String PF;
        public String Day;
        public List<IntermediateRoutes> IntermediateRoutes;
        public boolean Wifi;
        public List<LiveStatus> liveStatuses;
        public String TitleValue;
        public String HashValue;

        @Override
        public Route clone() throws CloneNotSupportedException {
            return (Route) super.clone();
        }
    }

    public static class LiveStatus implements Serializable {
        public String left;
        public boolean isBlinkLeft;
        public String right;
        public boolean isBlinkRight;
        public String leftColor;
    }

    public static class Coach implements Serializable {
        public String number;
        public String coach;
        public boolean isEngine;

        public Coach(String number, String coach) {
            this.number = number;
            this.coach = coach;
        }

        public Coach() {

        }
    }

    public static class IntermediateRoutes implements Serializable{
        public String Latitude;
        public String Longitude;
        public String StationCode;
        public String StationName;
        public String ArrivalTime;
        public String DepartureTime;
        public String Distance;
        public String Day;
        public int positionInList;
        public int viewHeight;
        public LiveTrainModel.Stations stations;
    }
}
