/*
 * Models a train's live running status. Each RakeData carries one rake's station list, current
 * station, timing and cancellation data, and each Stations entry holds one stop's scheduled and
 * actual times both as strings and as Dates. readyRouteMap indexes a Train's routes by lower-cased
 * station code so that getRouteObFromCode and getIntermediateObFromCode can look them up; both
 * lookups return null until it has run with a train that has routes. RakeData derives an average
 * speed from clonedStations, and Stations formats the gap between a scheduled and an actual time.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LiveTrainModel implements Serializable {

    public String message;

    public List<RakeData> rakes;
    public String trainNo;
    public Train train;
    public boolean fromNtesApi;
    
    public enum DelayTime {
        DELAY, ARRIVAL_DELAY, DEPARTURE_DELAY
    }

    /**
     * Lower-cases the code to match the keys readyRouteMap writes; a null code throws. The result
     * is a one-entry map from the intermediate stop to the main route that lists it.
     */
    public Map<TrainRoute.IntermediateRoutes, TrainRoute.Route> getIntermediateObFromCode(String code) {
        code = code.toLowerCase();

        if (pairMap != null && pairMap.containsKey(code))
            return pairMap.get(code);

        return null;
    }
    
    /**
     * Returns null when readyRouteMap has not built the map or when the lower-cased code is
     * absent.
     */
    public TrainRoute.Route getRouteObFromCode(String code) {
        code = code.toLowerCase();

        if (routeMap != null && routeMap.containsKey(code))
            return routeMap.get(code);

        return null;
    }

    /**
     * Both maps are keyed by lower-cased station code and stay null until readyRouteMap fills
     * them.
     */
    public Map<String, Map<TrainRoute.IntermediateRoutes, TrainRoute.Route>> pairMap;
    public Map<String, TrainRoute.Route> routeMap;

    /**
     * Builds both maps only once: if routeMap already exists, a later call with another train
     * changes nothing. Main stops go into routeMap, and each intermediate stop gets its index in
     * its parent's list and, if it has a code, a one-entry map to its parent in pairMap.
     */
    public void readyRouteMap(Train train) {
        if (routeMap == null && train != null && train.routes != null) {
            routeMap = new HashMap<>();
            pairMap = new HashMap<>();

            for (TrainRoute.Route route : train.routes) {
                if (route.StationCode != null)
                    routeMap.put(route.StationCode.toLowerCase(), route);
                if (route.IntermediateRoutes != null && route.IntermediateRoutes.size() > 0) {
                    int positionInList = 0;
                    for (TrainRoute.IntermediateRoutes route1 : route.IntermediateRoutes) {
                        // The index is set for every intermediate stop, including ones without a
                        // code, so it always matches the list order.
                        route1.positionInList = positionInList;
                        if (route1.StationCode != null) {
                            Map<TrainRoute.IntermediateRoutes, TrainRoute.Route> hashMap = new HashMap<>();
                            hashMap.put(route1, route);
                            // If the same intermediate code appears under several routes, the
                            // later route replaces the earlier entry.
                            pairMap.put(route1.StationCode.toLowerCase(), hashMap);
                        }
                        positionInList++;
                    }

                }
            }
        }
    }

    /**
     * One rake's live data. Both helper methods read clonedStations; if it is null,
     * getAverageSpeed catches the failure and returns 0, while getCurrentStationFromStations
     * throws once curStn is non-empty.
     */
    public static class RakeData implements Serializable {

        public String curStn;

        public List<Stations> stations;
        public List<Stations> clonedStations;

        public String startDate;

        public String totalLateMins;

        public String totalJourney;

        public String curStnName = "";
        public Date LastUpdated;
        public Date StartDate;
        public boolean currStnInsideIntermediate;
        public boolean departed;
        public double currLatitude;
        public double currLongitude;
        public String lastUpdated;

        public String cncldFrmStn;
        public String cncldToStn;
        public String cancelMessage;

        /**
         * Cached result of getAverageSpeed; 0 means not computed yet.
         */
        public int averageSpeed;
        public int scrollStationPosition;
        public boolean isRunningDataAvailable;

        public RakeData() {

        }

        /**
         * Sums scheduled minutes and kilometres over each pair of neighbouring stations, starting
         * from the second entry. The minutes run from the previous stop's SchDepTime to this
         * stop's SchArrTime. A pair with a null Date or an unparsable distance is skipped by the
         * inner catch, so the other pairs still count. A null list makes size() throw, and the
         * outer catch then returns 0.
         */
        public int getAverageSpeed() {
            try {
                if (averageSpeed == 0) {
                    int currTotalKm = 0;
                    int currTotalmin = 0;
                    int size = clonedStations.size();

                    for (int i = 0; i < size; i++) {
                        Stations stnObj = clonedStations.get(i);
                        if (i != 0) {
                            try {
                                Stations preObject = clonedStations.get(i - 1);

                                long arrTime = stnObj.SchArrTime.getTime();
                                long depTime = preObject.SchDepTime.getTime();

                                // arrival falls on the next day
                                if (arrTime < depTime)
                                    arrTime = arrTime + 86400000L;

                                long dist = arrTime - depTime;
                                currTotalmin += TimeUnit.MILLISECONDS.toMinutes(dist);

                                int schDis = Integer.parseInt(stnObj.distance);
                                // The distance is treated as a running total. For i equal to 1 the
                                // station's full value is added, and each later leg adds the
                                // difference, so totals of 120 and 200 add 120 and then 80.
                                if (i != 1)
                                    currTotalKm += schDis - Integer.parseInt(preObject.distance);
                                else
                                    currTotalKm += schDis;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Kilometres per minute are scaled to per hour: 240 km over 180 min gives 240 *
                    // 60 / 180 = 80. With no distance or minutes, 0 is returned, so the next call
                    // tries again.
                    if (currTotalKm != 0 && currTotalmin != 0) {
                        averageSpeed = (int) (currTotalKm * 60L / currTotalmin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return averageSpeed;
        }

        /**
         * Returns the first entry whose stnCode matches curStn, ignoring case. It returns null
         * when curStn is empty or when no entry matches.
         */
        public Stations getCurrentStationFromStations() {
            if (!TextUtils.isEmpty(curStn)) {
                for (Stations stations : clonedStations) {
                    if (stations.stnCode.equalsIgnoreCase(curStn))
                        return stations;
                }
            }
            return null;
        }
    }

    public static class Stations implements Serializable, Cloneable {

        public TrainRoute.Route route;

        public boolean updWaitngArr, updWaitngDep;

        public int positionInList;
        public int currentStnPositionInIntermediateRoute = -1;
        public boolean expanded;
        public int viewHeight;

        public String distance;
        public String stnCode;
        public String stationName = "";

        public String schArrTime;
        public String actArr;
        public String schDepTime;
        public String actDep;
        public String schDayCnt;
        public String dayCnt;

        public boolean arr;
        public String delayArr;

        public boolean dep;
        public String delayDep;

        public String dayDiff;
        public String journeyDate;
        public String actArrDate;
        public String actDepDate;

        public boolean isSource;
        public boolean isDestination;

        public boolean isIntermediate;

        public boolean currStnInsideIntermediate;

        public boolean curStnButInIntermediate;

        public boolean currStnAnimation;
        public boolean travelled;
        public boolean stoppingStn;
        public boolean dvrtdStn;

        public String pfNo;

        public Date SchArrTime;
        public Date ActArr;
        public Date SchDepTime;
        public Date ActDep;
        public Date JourneyDate;
        public Date ActArrDate;
        public Date ActDepDate;


        public Stations() {

        }

        /**
         * Returns whether the stop was late together with a readable remark. It returns null when
         * the chosen scheduled or actual Date is missing or when any step throws. DELAY compares
         * departure times at the source stop and arrival times everywhere else.
         */
        public Pair<Boolean, String> getDelayTime(DelayTime delayTime) {
            try {
                Date start, reached;
                switch (delayTime) {
                    case ARRIVAL_DELAY:
                        start = SchArrTime;
                        reached = ActArr;
                        break;
                    case DEPARTURE_DELAY:
                        start = SchDepTime;
                        reached = ActDep;
                        break;
                    case DELAY:
                    default:
                        if (isSource) {
                            start = SchDepTime;
                            reached = ActDep;
                        } else {
                            start = SchArrTime;
                            reached = ActArr;
                        }
                        break;
                }

                if (start != null && reached != null) {
                    long startMills = start.getTime();
                    long reachedMills = reached.getTime();

                    long dist;
                    boolean isLate;
                    String remark;
                    // Late case: 95 minutes splits into 1 hour and 35 minutes, giving "1 h 35 m "
                    // followed by the lower-cased delay string. Whole hours with no remainder drop
                    // the minutes part.
                    if (reachedMills > startMills) {
                        dist = reachedMills - startMills;
                        dist = TimeUnit.MILLISECONDS.toMinutes(dist);
                        long hours = dist / 60;
                        long remaining_min = dist % 60;
                        String delay;

                        if (hours == 0)
                            delay = "";
                        else
                            delay = hours + " h ";

                        if (remaining_min != 0)
                            remark = remaining_min + " m ";
                        else
                            remark = "";

                        isLate = true;
                        remark = (delay + remark + MyApplication.appContext.getString(R.string.delay).toLowerCase());
                    } else if (startMills > reachedMills) {
                        dist = startMills - reachedMills;
                        dist = TimeUnit.MILLISECONDS.toMinutes(dist);
                        long hours = dist / 60;

                        String delay = MyApplication.appContext.getString(R.string.before).toLowerCase();
                        // more than 2 hours early is taken as a delay past midnight
                        if (hours > 2) {
                            // The actual time is moved one day later and the gap is recomputed. A
                            // schedule of 23:50 and an actual time of 00:30 on the same date first
                            // reads as 23 h 20 m early, then becomes 40 minutes late, giving "40m
                            // " plus the delay string.
                            dist = reachedMills;
                            dist += 86400000L;
                            dist = dist - startMills;

                            dist = TimeUnit.MILLISECONDS.toMinutes(dist);
                            hours = dist / 60;
                            delay = MyApplication.appContext.getString(R.string.delay).toLowerCase();
                            isLate = true;
                        } else {
                            isLate = false;
                        }

                        long remaining_min = dist % 60;

                        if (hours == 0)
                            remark = "";
                        else
                            remark = hours + "h ";

                        if (remaining_min != 0)
                            remark += remaining_min + "m ";

                        remark += delay;
                    } else {
                        remark = MyApplication.appContext.getString(R.string.no_delay);
                        isLate = false;
                    }

                    return new Pair<>(isLate, remark);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * When the name is null or empty, falls back to stnCode and stores it in stationName. If
         * both are missing, the empty name is returned unchanged.
         */
        public String getStationName() {
            if (TextUtils.isEmpty(stationName)) { // in case station doesn't have a name
                if (stnCode != null) {
                    stationName = stnCode;
                }
            }

            return stationName;
        }

        /**
         * Gives "Name (CODE)" when both values are present and only the code when the name is
         * empty. Otherwise it returns the name, which may itself be empty or null.
         */
        public String getStationNameWithCode() {
            if (TextUtils.isEmpty(stationName) || TextUtils.isEmpty(stnCode)) {
                if (TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(stnCode))
                    return stnCode;
                else
                    return stationName;
            } else {
                return stationName + " (" + stnCode + ")";
            }
        }

        /**
         * Object.clone makes a shallow copy, so the Dates, the route and the other references are
         * shared with the original, and changing a Date through the copy changes both.
         */
        @Override
        public Stations clone() throws CloneNotSupportedException {
            return (Stations) super.clone();
        }
    }
}
