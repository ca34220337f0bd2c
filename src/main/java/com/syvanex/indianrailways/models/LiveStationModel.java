/*
 * Holds one station row of a live-status view on top of the Train base type, with schedule,
 * expected-time, delay, platform and colour fields plus a nested list of the same type. setColor
 * rewrites the colour words as fixed colour strings in place.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.util.List;

public class LiveStationModel extends Train {

    public String TitleMessage;

    public long timeOrder;

    public String StationName;
    public String ScheduleDep;
    public String ScheduleArr;
    public String ExpectedArr;
    public String DelayArr;
    public String ExpectedDep;
    public String DelayDep;
    public String ExpPF;

    public String DelayArrColor;
    public String DelayDepColor;
    public String ExpectedArrColor;
    public String ExpectedDepColor;

    public String nextHours;
    public String message;

    public List<LiveStationModel> liveStationModels;

    /**
     * Each of the four colour fields is rewritten in place. "red" in any letter case becomes one
     * fixed colour string, any other non-empty value becomes a second one, and null or empty
     * fields are left as they are. Once converted, a value no longer equals "red", so a second
     * call turns a red field into the other string.
     */
    public void setColor() {
        if (!TextUtils.isEmpty(ExpectedArrColor)) {
            if (ExpectedArrColor.equalsIgnoreCase("red"))
                ExpectedArrColor = "#FFD60407";
            else
                ExpectedArrColor = "#FF3EA100";
        }
        if (!TextUtils.isEmpty(ExpectedDepColor)) {
            if (ExpectedDepColor.equalsIgnoreCase("red"))
                ExpectedDepColor = "#FFD60407";
            else
                ExpectedDepColor = "#FF3EA100";
        }
        if (!TextUtils.isEmpty(DelayArrColor)) {
            if (DelayArrColor.equalsIgnoreCase("red"))
                DelayArrColor = "#FFD60407";
            else
                DelayArrColor = "#FF3EA100";
        }
        if (!TextUtils.isEmpty(DelayDepColor)) {
            if (DelayDepColor.equalsIgnoreCase("red"))
                DelayDepColor = "#FFD60407";
            else
                DelayDepColor = "#FF3EA100";
        }
    }
}
