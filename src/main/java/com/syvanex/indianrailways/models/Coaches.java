/*
 * Holds coach layouts grouped by coach type and finds the item whose CoachClick patterns all match
 * a coach code. ifLayoutAvailable only checks that such an item exists. coachClick gathers every
 * match, then prefers one whose CoachClick.TrainType contains the train's type, and otherwise
 * falls back to a match with no TrainType.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coaches implements Serializable {

    public List<Coach> Coaches;

    public boolean ifLayoutAvailable(String CoachCode) {
        // Any exception is swallowed and reported as false. This covers a null Coaches or
        // CoachItems list, a null pattern list, or a malformed regex (PatternSyntaxException).
        try {
            for (Coach coach : Coaches) {
                for (CoachItem item : coach.CoachItems) {
                    if (item.CoachClick != null && item.CoachClick.matches(CoachCode)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * This method has no try, so the same null lists or bad patterns that make ifLayoutAvailable
     * return false throw here instead.
     */
    public CoachItem coachClick(Train train, String CoachCode) {

        ArrayList<CoachItem> list = new ArrayList<>();

        for (Coach coach : Coaches) {
            for (CoachItem item : coach.CoachItems) {
                if (item.CoachClick != null && item.CoachClick.matches(CoachCode)) {
                    list.add(item);
                }
            }
        }

        if (list.size() > 0) {
            // The match is a case-insensitive substring test. For example, an item TrainType of
            // "Rajdhani,Duronto" matches a train type of "rajdhani". A match's TrainType that does
            // not contain the train's type is skipped.
            if (!TextUtils.isEmpty(train.TrainType)) {
                for (CoachItem item : list) {
                    String TrainType = item.CoachClick.TrainType;
                    if (TrainType != null && TrainType.toLowerCase().contains(train.TrainType.toLowerCase())) {
                        return item;
                    }
                }
            }

            // Falls back to the first match whose TrainType is null. If every match has a non-null
            // TrainType and none contains the train's type, the method returns null even though
            // matches existed.
            for (CoachItem item : list) {
                String TrainType = item.CoachClick.TrainType;
                if (TrainType == null) {
                    return item;
                }
            }
        }

        return null;
    }

    public static class CoachClick implements Serializable {
        public String icf_image;
        public String lhb_image;
        public List<String> pattern;

        public String TrainType;

        /**
         * Every regex in pattern must match the whole code, because String.matches is anchored at
         * both ends. With ["A.*", ".*1"], "A1" gives true and "B1" gives false. An empty pattern
         * list matches any code.
         */
        public boolean matches(String CoachCode) {
            for (String s : pattern) {
                if (!CoachCode.matches(s)) {
                    return false;
                }
            }

            return true;
        }
    }


    public static class Coach implements Serializable {

        public String CoachType;

        public List<CoachItem> CoachItems;

    }


    public static class CoachItem implements Serializable {

        public String CoachName;

        public String CoachCode;

        /**
         * coachClick compares CoachClick.TrainType, not this field.
         */
        public String TrainType;

        public List<SubCoach> SubCoach;

        public CoachClick CoachClick;
    }


    public static class SubCoach implements Serializable{
        public String SubCoachName;
        public String SubCoachURL;

        public SubCoach() {
            // Empty Constructor
        }

        public SubCoach(String SubCoachName, String SubCoachURL) {
            this.SubCoachName = SubCoachName;
            this.SubCoachURL = SubCoachURL;
        }
    }
}
