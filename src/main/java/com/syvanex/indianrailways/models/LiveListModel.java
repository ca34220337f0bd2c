/*
 * Holds a train's live-running state: header fields, the main stops in `routes`, and per-stop
 * lists of intermediate stops kept in `intermediateRouteMap` under the main stop's station code.
 * Main stops are chained through `nextLiveRoute`; intermediate stops point back to their main stop
 * through `parentLiveRoute` and are indexed by `listPosition` within that list.
 * `getUpcomingStation` and `getNextStop` walk these links from `curStn`, so the links and maps
 * must be filled consistently before they are called. The schedule helpers turn an "HH:mm" time
 * plus a 1-based `Day` offset into an absolute date in the +05:30 zone. `RunningDays` is read as
 * comma-separated Monday-first flags, where "1" marks a running day.
 */
package com.syvanex.indianrailways.models;

import text.TextBuilder;

import android.text.TextUtils;

import app.live.SerializablePair;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LiveListModel implements Serializable {
    public String TrainNumber;
    public String TrainName;
    public String RunningDays;
    public String AverageSpeed;
    public Date LastUpdated;
    /**
     * Cache for the text built by `getLastUpdatedString`; once it is non-null it is returned
     * without recomputing.
     */
    public String lastUpdated;
    public LiveTrainOptimized.ModelSource compareSource;
    public double currLatitude;
    public double currLongitude;
    public int CurrentStationPosition;
    public LiveRoute curStn;
    public ArrayList<LiveRoute> routes;
    public String cancelMessage;
    /**
     * Keyed by a main stop's station code: the pair's first is that main stop, and its second
     * holds the stop's intermediate stops in travel order.
     */
    public Map<String, SerializablePair<LiveRoute, ArrayList<LiveRoute>>> intermediateRouteMap = new HashMap<>();
    /**
     * Intermediate stops keyed by their own station code; a repeated code replaces the earlier
     * entry.
     */
    public Map<String, LiveRoute> interLiveRouteMap = new HashMap<>();


    public static class LiveRoute implements Serializable, Cloneable {
        /**
         * Stays -1 until the route builder assigns a running index across all stops, main and
         * intermediate.
         */
        public int stationPos = -1;
        /**
         * For a main stop, this is its index in `routes`; for an intermediate stop, its index in
         * the parent's intermediate list. `getUpcomingStation` adds 1 to it to find the following
         * stop.
         */
        public int listPosition;
        public int order;
        public String StationCode;
        public String StationName;
        public String ArrivalTime;
        public String DepartureTime;
        public String ExpArrival;
        public String ExpDeparture;
        public String PF;
        public String Distance;
        public String Day;
        public String Latitude;
        public String Longitude;
        public boolean Wifi;
        //Extra
        public LiveRoute parentLiveRoute;
        /**
         * Next main stop in the chain; null on the last main stop and on intermediate stops.
         */
        public LiveRoute nextLiveRoute;
        public boolean intermediateAnimation;
        public boolean firstIntermediate;
        public boolean lastIntermediate;
        public boolean isExpanded;
        public boolean isSource;
        public boolean isDestination;
        public boolean arr;
        public boolean dep;
        public long delayInMinutes;
        public boolean isAlarmSearched;
        public Map<Integer, AlarmModel> alarmModelMap = new HashMap<>();
        public int dy;

        @Override
        public LiveRoute clone() throws CloneNotSupportedException {
            return (LiveRoute) super.clone();
        }

        /**
         * Takes the calendar day of `date` in +05:30, attaches `ArrivalTime`, and moves forward
         * Day-1 days. For date D, "23:40" and Day "2", the result is D+1 at 23:40. Returns null if
         * `ArrivalTime` is null or if parsing `Day` or the time fails.
         */
        public Date getCurrentSchArr(Date date) {
            try {
                if (ArrivalTime != null) {
                    java.text.DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                    java.text.DateFormat formatDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
                    // Both formatters share the zone, so the day string and the parsed
                    // day-plus-time agree whatever the device zone is.
                    formatDate.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                    formatDateTime.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                    String sdate = formatDate.format(date);
                    long time1 = formatDateTime.parse(sdate + " " + ArrivalTime).getTime();
                    int days = Integer.parseInt(Day);
                    time1 = time1 + (days - 1) * 60 * 60 * 24 * 1000L;
                    return new Date(time1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Works like `getCurrentSchArr`, but adds one more day when the departure clock time is
         * earlier than the arrival time, because the train then leaves after midnight.
         */
        public Date getCurrentSchDep(Date date) {
            try {
                if (DepartureTime != null) {
                    java.text.DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                    java.text.DateFormat formatDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
                    formatDate.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                    formatDateTime.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
                    String sdate = formatDate.format(date);
                    int days = Integer.parseInt(Day);
                    if (!TextUtils.isEmpty(ArrivalTime)) {
                        long time1 = formatDateTime.parse(sdate + " " + ArrivalTime).getTime();
                        long time2 = formatDateTime.parse(sdate + " " + DepartureTime).getTime();
                        // For example, arrival at 23:50 and departure at 00:05 with Day "1" put
                        // departure on the day after `date`.
                        if (time1 > time2) {
                            days++;
                        }
                    }
                    long time1 = formatDateTime.parse(sdate + " " + DepartureTime).getTime();
                    time1 = time1 + (days - 1) * 60 * 60 * 24 * 1000L;
                    return new Date(time1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Splits the minutes into hours and minutes, so 75 gives "1 h 15 m ", and then appends the
         * localized delay word in lower case. Returns null when `delayInMinutes` is zero or
         * negative.
         */
        public String getDelay() {
            if (delayInMinutes > 0) {
                long minutes = delayInMinutes;
                long hours = minutes / 60;
                minutes %= 60;
                String delayStr = "";
                if (hours != 0) {
                    delayStr += hours + " h ";
                }
                if (minutes != 0) {
                    delayStr += minutes + " m ";
                }
                if (!TextUtils.isEmpty(delayStr)) {
                    return TextBuilder.newBuilder(delayStr).append(MyApplication.appContext.getString(R.string.delay).toLowerCase()).toString();
                }
            }
            return null;
        }

        /**
         * Uses the same split as `getDelay`, but puts the localized "delayed by" text before the
         * amount, so 130 gives that text followed by "2 h 10 m ".
         */
        public String getDelayedBy() {
            if (delayInMinutes > 0) {
                long minutes = delayInMinutes;
                long hours = minutes / 60;
                minutes %= 60;
                String delayStr = "";
                if (hours != 0) {
                    delayStr += hours + " h ";
                }
                if (minutes != 0) {
                    delayStr += minutes + " m ";
                }
                if (!TextUtils.isEmpty(delayStr)) {
                    return MyApplication.appContext.getString(R.string.delayed_by) + " " + delayStr;
                }
            }
            return null;
        }
    }

    /**
     * `DAY_OF_WEEK` values are fixed constants (Sunday=1 … Saturday=7), so Sunday maps to index 6
     * and Monday to index 0. Returns true when `RunningDays` is null or when any step throws, for
     * example with too few entries.
     */
    public boolean doTrainRunOnThisGivenDate(Date date) {
        try {
            if (RunningDays != null) {
                String[] daysArr = RunningDays.split(",");
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(date);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                String runningInfo = daysArr[dayOfWeek == 1 ? 6 : dayOfWeek - 2];
                return runningInfo.equals("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the text once from `LastUpdated` and stores it in `lastUpdated`. After 130 minutes it
     * reads "updated" + "2h 10m " + "ago". Under a minute gives the "just now" text.
     */
    public String getLastUpdatedString() {
        try {
            if (LastUpdated != null && lastUpdated == null) {
                long diff = TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis() - LastUpdated.getTime());
                long days = diff / 24 / 60;
                long hrs = diff / 60;
                long mins = diff % 60;
                // Six or more hours old returns null without caching, so a later call computes it
                // again.
                if (hrs > 5) {
                    return null;
                }
                String time = "";
                if (days != 0) {
                    time += days + "d ";
                    time += (hrs % 24) + "h ";
                } else if (hrs != 0) {
                    time = hrs + "h ";
                }
                if (mins != 0) {
                    time += mins + "m ";
                }
                if (TextUtils.isEmpty(time)) {
                    time = MyApplication.appContext.getString(R.string.just_now);
                } else {
                    time = time + MyApplication.appContext.getString(R.string.ago);
                }
                lastUpdated = MyApplication.appContext.getString(R.string.updated) + " " + time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdated;
    }

    /**
     * From a main stop, returns its first intermediate stop if it has any, otherwise the next main
     * stop. From an intermediate stop, returns the next entry in the parent's list, or else the
     * parent's next main stop. Returns null at the destination, with no `curStn`, or if a lookup
     * throws.
     */
    public LiveRoute getUpcomingStation() {
        try {
            if (curStn != null) {
                if (!curStn.isDestination) {
                    if (curStn.parentLiveRoute == null) {
                        if (intermediateRouteMap.containsKey(curStn.StationCode) && intermediateRouteMap.get(curStn.StationCode).second.size() > 0) {
                            return intermediateRouteMap.get(curStn.StationCode).second.get(0);
                        } else {
                            return curStn.nextLiveRoute;
                        }
                    } else {
                        List<LiveRoute> list = intermediateRouteMap.get(curStn.parentLiveRoute.StationCode).second;
                        int pos = curStn.listPosition + 1;
                        if (pos < list.size()) {
                            return list.get(pos);
                        } else {
                            return curStn.parentLiveRoute.nextLiveRoute;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips intermediate stops: returns the next main stop after `curStn`, or after its parent
     * when `curStn` is an intermediate stop.
     */
    public LiveRoute getNextStop() {
        try {
            if (curStn != null) {
                if (!curStn.isDestination) {
                    if (curStn.parentLiveRoute == null) {
                        return curStn.nextLiveRoute;
                    } else {
                        return curStn.parentLiveRoute.nextLiveRoute;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Walks backwards from today over at most 7 days, today included, and collects days whose flag
     * is "1", up to max(`defaultCount`, 1) of them. With Monday and Thursday flagged, a count of 2
     * and today a Friday, it yields Thursday and then Monday. Each date keeps the current time of
     * day. The list is empty when `RunningDays` is null.
     */
    public ArrayList<Date> getTrainRunningDates(int defaultCount) {
        ArrayList<Date> list = new ArrayList<>();
        if (RunningDays != null) {
            int limit = 7;
            int remaining = defaultCount < 1 ? 1 : defaultCount;
            String[] dayArr = RunningDays.split(",");

            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            int remainingCount = 0;
            for (int i = 0; i < limit && remainingCount < remaining; i++) {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int dayPos = dayOfWeek == 1 ? (7 - 1) : (dayOfWeek - 2);
                String ch = dayArr[dayPos];
                boolean runningDay = ch.equals("1");
                if (runningDay) {
                    list.add(calendar.getTime());
                    remainingCount++;
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        return list;
    }
}
