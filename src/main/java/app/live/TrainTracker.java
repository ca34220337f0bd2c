/*
 * Tracks a train along its scheduled route from GPS fixes and turns each fix into a live
 * timetable. loadTrain builds the ordered stops list of RouteGeoCell objects from the train's
 * routes, links each cell to the next through parentCell, and gives each a corridor rectangle
 * toward the next stop. For each fix, matchStops finds the cells whose areas contain the location.
 * resolveCurrentStop or buildLiveModel then records reached stations in passedStops, picks the
 * current cell, and (in buildLiveModel) derives a delay that fills expected times and delay
 * minutes in a LiveListModel. All of this shares the public fields, so loadTrain and journeyDate
 * must be set before the rest is called.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.services.LiveService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.maps.android.SphericalUtil;

/**
 * Holds per-train tracking state in public fields that callers read and write directly; the static
 * instance is one shared tracker, and create can make more.
 */
public class TrainTracker {

    /**
     * Holds only stations actually reached. markStopPassed drops every entry whose index is above
     * a newly reached stop, so the map never holds stops beyond the latest one. loadTrain replaces
     * it with an empty map.
     */
    public Map<String, RouteGeoCell> passedStops = new HashMap<String, RouteGeoCell>(); //stop code <-> RouteGeoCell
    /**
     * Cleared by loadTrain and set by startTracking, so LiveService is started at most once per
     * loaded train.
     */
    public boolean serviceStarted;
    public LiveListModel train;
    /**
     * Each cell is created with a running counter as its index, in the same order it is added, so
     * index equals the list position; code such as stops.get(index - 1) depends on that.
     */
    public List<RouteGeoCell> stops;
    /**
     * The date passed to getCurrentSchArr, getCurrentSchDep and doTrainRunOnThisGivenDate; none of
     * those lookups can work until it is set.
     */
    public Date journeyDate;
    /**
     * Written only by startTracking, with the fix that triggered the service start.
     */
    public Location lastLocation;

    /**
     * Built eagerly when the class loads, before any train is loaded, so its train and stops are
     * null until loadTrain is called.
     */
    public static final TrainTracker instance = create();

    public static TrainTracker create() {
        return new TrainTracker();
    }

    /**
     * Needs a loaded train; with train null this throws.
     */
    public boolean isRunningToday() {
        return train.doTrainRunOnThisGivenDate(journeyDate);
    }

    /**
     * Treats each candidate as a segment from its center A to its parentCell's center B, with the
     * fix as C. Heron's formula gives the triangle area, and hix = 2 * area / ab is the
     * perpendicular distance from C to line AB. Example: if AB is 1000 m and C is 300 m beside the
     * midpoint, then CA = CB = 583.1, s = 1083.1, area = 150000 and hix = 300. A cell without a
     * parentCell throws on g.parentCell.center, and the catch skips it.
     */
    public final RouteGeoCell findNearestStop(List<RouteGeoCell> ms, Location location) {
        if (ms.size() > 0) {
            ArrayList<Pair<Double, RouteGeoCell>> dMeters = new ArrayList<>();
            for (RouteGeoCell g : ms) {
                try {
                    LatLng pa = g.center;
                    LatLng pb = g.parentCell.center;
                    if (pa != null && pb != null) {
                        Location a = new Location("Point A");
                        Location b = new Location("Point B");
                        a.setLatitude(pa.latitude);
                        a.setLongitude(pa.longitude);
                        b.setLatitude(pb.latitude);
                        b.setLongitude(pb.longitude);
                        Location c = location;
                        float ab = a.distanceTo(b);
                        float bc = b.distanceTo(c);
                        float ca = c.distanceTo(a);

                        float s = (ab + bc + ca) / 2.0f;
                        double area = Math.sqrt(s * (s - ab) * (s - bc) * (s - ca));
                        double hix = 2 * area / ab;
                        // angle1 is the triangle's angle at B and angle2 is its angle at A, both
                        // from the law of cosines. When both are at most 91 degrees, the foot of
                        // the perpendicular lies on the segment, with one degree of slack.
                        // Otherwise the candidate is dropped.
                        double angle1 = Math.toDegrees(Math.acos((Math.pow(ab, 2) + Math.pow(bc, 2) - Math.pow(ca, 2)) / (2 * ab * bc)));
                        double angle2 = Math.toDegrees(Math.acos((Math.pow(ab, 2) + Math.pow(ca, 2) - Math.pow(bc, 2)) / (2 * ab * ca)));
                        double d = hix;
                        boolean withinBounds = angle1 <= 91 && angle2 <= 91;
                        if (withinBounds) {
                            dMeters.add(new Pair<Double, RouteGeoCell>(d, g));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Orders the candidates from the smallest perpendicular distance to the largest.
            Collections.sort(dMeters, new Comparator<Pair<Double, RouteGeoCell>>() {
                @Override
                public int compare(Pair<Double, RouteGeoCell> o1, Pair<Double, RouteGeoCell> o2) {
                    return (int) (o1.first - o2.first);
                }
            });
            // Returns the closest candidate whose index is not behind the last passed stop, so the
            // train is never placed back on a segment it has already left. If no candidate passes
            // that test, the result is null. If none fell within its segment at all, the first
            // cell of ms is returned. An empty ms gives null.
            if (dMeters.size() > 0) {
                RouteGeoCell lastStop = getLastPassedStop();
                for (Pair<Double, RouteGeoCell> d : dMeters) {
                    if (lastStop == null)
                        return d.second;
                    else {
                        if (d.second.index >= lastStop.index) {
                            return d.second;
                        }
                    }
                }
            } else
                return ms.get(0);
        }
        return null;
    }

    /**
     * Runs the same matching steps as buildLiveModel but returns only the current cell. With
     * setcur false, passedStops and the recorded times are left untouched. match.first may be
     * shortened in place.
     */
    public RouteGeoCell resolveCurrentStop(Pair<List<RouteGeoCell>, RouteGeoCell> match, Location location, boolean setcur) {
        List<RouteGeoCell> circles = match.first;
        RouteGeoCell stationCircle = match.second;
        if (stationCircle != null) {
            if (setcur)
                markStopPassed(stationCircle);
            // flagged means the station cell also fell inside its own corridor bounds, so it is in
            // circles. The loop removes cells from the end until it reaches the station. Example:
            // [A, S, B] with station S becomes [A, S].
            if (stationCircle.flagged) {
                for (int i = circles.size() - 1; i >= 0; i--) {
                    if (circles.get(i) == stationCircle)
                        break;
                    circles.remove(i);
                }
            }
        }

        // Neither a corridor nor a station contains the fix, so there is nothing to locate.
        if (circles.size() <= 0 && stationCircle == null) {
            return null;
        }


        RouteGeoCell cgc = findNearestStop(circles, location);

        // A detected station always overrides the geometric estimate from findNearestStop.
        if (cgc == null && stationCircle == null) {
            return null;
        } else

        if (stationCircle != null)
            cgc = stationCircle;

        // Records a departure. With no station detected, if the fix lies on the segment that
        // starts at the last passed stop, and that stop has an arrival, no departure and
        // isWithinDistance(location, 2000) holds, now becomes its endTime. With a non-source
        // station detected, the same test is applied to the cell just before it in stops, if that
        // cell was reached.
        if (setcur) {
            //mark final dep time in the time passed map
            RouteGeoCell lastStop = getLastPassedStop();
            try {
                if (stationCircle == null) {
                    String stn = cgc.route.StationCode;
                    if (lastStop != null && lastStop.route.StationCode.equals(stn)) {
                        if (lastStop.endTime == null && lastStop.startTime != null && lastStop.isWithinDistance(location, 2000))
                            lastStop.endTime = Calendar.getInstance().getTime();
                    }

                } else if (!stationCircle.route.isSource) {
                    String stn = stops.get(stationCircle.index - 1).route.StationCode;
                    if (passedStops.containsKey(stn)) {
                        RouteGeoCell gc = passedStops.get(stn);
                        if (gc.endTime == null && gc.startTime != null && gc.isWithinDistance(location, 2000))
                            gc.endTime = Calendar.getInstance().getTime();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return cgc;
    }

    /**
     * Copies the reached cells and sorts them by descending index, so the first element is the
     * furthest stop reached. Returns null when passedStops is empty. It re-sorts on every call,
     * including from findNearestStop.
     */
    public final RouteGeoCell getLastPassedStop() {
        ArrayList<RouteGeoCell> passed = new ArrayList<>();
        for (Map.Entry<String, RouteGeoCell> pair : passedStops.entrySet()) {
            passed.add(pair.getValue());
        }
        Collections.sort(passed, new Comparator<RouteGeoCell>() {
            @Override
            public int compare(RouteGeoCell o1, RouteGeoCell o2) {
                return -(o1.index - o2.index);
            }
        });
        if (passed.size() > 0) {
            return passed.get(0);
        }
        return null;
    }

    /**
     * Repeats the matching steps of resolveCurrentStop, always updating passedStops, then
     * estimates a delay and writes it into a model. With modelToUpdate null, a new model is built
     * from stops. Otherwise the given model's LiveRoute objects are updated in place. Returns null
     * when no current cell can be found.
     */
    public LiveListModel buildLiveModel(Pair<List<RouteGeoCell>, RouteGeoCell> match, Location location, LiveListModel modelToUpdate) {
        List<RouteGeoCell> circles = match.first;
        RouteGeoCell stationCircle = match.second;
        if (stationCircle != null) {
            markStopPassed(stationCircle);
            if (stationCircle.flagged) {
                for (int i = circles.size() - 1; i >= 0; i--) {
                    if (circles.get(i) == stationCircle)
                        break;
                    circles.remove(i);
                }
            }
        }

        if (circles.size() <= 0 && stationCircle == null) {
            return null;
        }


        RouteGeoCell cgc = findNearestStop(circles, location);

        if (cgc == null && stationCircle == null) {
            return null;
        } else

        if (stationCircle != null)
            cgc = stationCircle;

        //mark final dep time in the time passed map
        RouteGeoCell lastStop = getLastPassedStop();
        try {
            if (stationCircle == null) {
                String stn = cgc.route.StationCode;
                if (lastStop != null && lastStop.route.StationCode.equals(stn)) {
                    if (lastStop.endTime == null && lastStop.startTime != null && lastStop.isWithinDistance(location, 2000))
                        lastStop.endTime = Calendar.getInstance().getTime();
                }

            } else if (!stationCircle.route.isSource) {
                String stn = stops.get(stationCircle.index - 1).route.StationCode;
                if (passedStops.containsKey(stn)) {
                    RouteGeoCell gc = passedStops.get(stn);
                    if (gc.endTime == null && gc.startTime != null && gc.isWithinDistance(location, 2000))
                        gc.endTime = Calendar.getInstance().getTime();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //calculate delay
        long delay = 0;
        int delayIndex = 0;

        // A measured delay is possible only when the current cell is the last stop reached.
        if (lastStop != null && lastStop.route.StationCode.equals(cgc.route.StationCode)) {
            try {
                // The stop has been departed. Example: scheduled departure 10:00 and endTime 10:12
                // give a delay of 720000 ms.
                if (lastStop.endTime != null && !TextUtils.isEmpty(lastStop.route.DepartureTime)) {
                    delay = lastStop.endTime.getTime() - lastStop.route.getCurrentSchDep(journeyDate).getTime();
                    delayIndex = lastStop.index;
                } else if (lastStop.startTime != null && !TextUtils.isEmpty(lastStop.route.ArrivalTime)) {
                    delay = lastStop.startTime.getTime() - lastStop.route.getCurrentSchArr(journeyDate).getTime();
                    delayIndex = lastStop.index;
                    if (!TextUtils.isEmpty(lastStop.route.DepartureTime)) {
                        long nTime = Calendar.getInstance().getTimeInMillis();
                        long sTime = (lastStop.route.getCurrentSchDep(journeyDate).getTime() + delay);
                        if (nTime > sTime) {
                            //train is still at the stop after its expected departure, so add the extra wait to the delay
                            delay = delay + (nTime - sTime);
                        }
                    }
                } else if (lastStop.route.isSource && !TextUtils.isEmpty(lastStop.route.DepartureTime)) {
                    delay = Calendar.getInstance().getTimeInMillis() - lastStop.route.getCurrentSchDep(journeyDate).getTime();//-ve delay when ahead of schedule
                    if (delay < 0) {
                        //still before the scheduled departure
                        delay = 100;
                        delayIndex = 0; //apply the minimal delay from the first stop onwards
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // When no station cell was detected, this replaces any delay found above, because the
        // position comes only from a corridor.
        if (delay == 0 || stationCircle == null) {
            //no delay known yet, or gps has failed to detect any stop location
            //i.e. curStn is derived from nearest bound:
            //infer the delay from the distance left to the next stop
            //and the scheduled travel time between the two stops
            try {
                // The next cell is whatever findNearestCell returns for cgc's parentCell with 0.
                RouteGeoCell nearbyCircle = cgc.findNearestCell(cgc.parentCell, 0);
                if (nearbyCircle != null) {
                    LatLng nextCirclePos = nearbyCircle.center;
                    if (nextCirclePos != null) {
                        double thisStationDistance = Double.parseDouble(cgc.route.Distance);
                        double nextStationDistance = Double.parseDouble(nearbyCircle.route.Distance);
                        // Route distances are scaled by 1000. For kilometre distances this gives
                        // metres, the same unit distanceTo returns.
                        double distanceBetweenStations = (nextStationDistance - thisStationDistance) * 1000;
                        Calendar c = Calendar.getInstance();
                        c.setTime(journeyDate);
                        // Day counts from 1 for the journey date. Example: Day "2" parses times
                        // against journeyDate plus one day.
                        c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(cgc.route.Day) - 1);
                        String jd = new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(c.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.UK);
                        Date dep = sdf.parse(cgc.route.DepartureTime + " " + jd);
                        Date nextArrival = sdf.parse(nearbyCircle.route.ArrivalTime + " " + jd);
                        // A next arrival that parses earlier than the departure crossed midnight,
                        // so one day (86400000 ms) is added. Example: departure 23:50 and arrival
                        // 00:20 give 30 min.
                        long millisBetweenStations = nextArrival.getTime() < dep.getTime() ? nextArrival.getTime() + 86400000 - dep.getTime() : nextArrival.getTime() - dep.getTime();
                        Location nearByCircleLocation=new Location("Local");
                        nearByCircleLocation.setLatitude(nearbyCircle.center.latitude);
                        nearByCircleLocation.setLongitude(nearbyCircle.center.longitude);
                        float inferredDistance = location.distanceTo(nearByCircleLocation);
                        // Scales the segment's scheduled run time by the share of distance still
                        // left. Example: a 30 min run over 20000 m with 5000 m left gives 7.5 min.
                        // The delay is now + 7.5 min minus the next cell's scheduled arrival,
                        // which is negative when ahead.
                        double inferredMillis = millisBetweenStations * inferredDistance / distanceBetweenStations;
                        //contains-ve sign
                        delay = (Calendar.getInstance().getTimeInMillis() + (long) inferredMillis) - nearbyCircle.route.getCurrentSchArr(journeyDate).getTime();
                        // An inferred delay starts at the next cell, because the current one is
                        // already passed.
                        delayIndex = nearbyCircle.index;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //create/update model
        LiveListModel updatedModel;
        ArrayList<LiveListModel.LiveRoute> mapped = null;
        ArrayList<LiveListModel.LiveRoute> intermediateRoutes = null;
        LiveListModel.LiveRoute prevRoute = null;
        LiveListModel.LiveRoute mapRoute = null;
        String stationCode = null;
        boolean isOnOrBeforeCurrentStation = true;
        int intermediateStationLivePosition = 0;
        int mappedPosition = 0;
        // Main stations (route without parentLiveRoute) go into routes in order, are linked
        // through nextLiveRoute, and get an intermediateRouteMap entry pairing the route with a
        // fresh list. Intermediates are added to the list of the most recent main station and
        // indexed by code in interLiveRouteMap.
        if (modelToUpdate == null) {
            updatedModel = new LiveListModel();
            updatedModel.TrainNumber = train.TrainNumber;
            updatedModel.TrainName = train.TrainName;
            updatedModel.AverageSpeed = train.AverageSpeed;
            updatedModel.RunningDays = train.RunningDays;
            mapped = new ArrayList<>();
            updatedModel.routes = mapped;
            for (RouteGeoCell stn : stops) {

                mapRoute = new LiveListModel.LiveRoute();
                LiveListModel.LiveRoute stationInfo = stn.route;
                mapRoute.StationCode = stationInfo.StationCode;
                mapRoute.StationName = stationInfo.StationName;
                mapRoute.ArrivalTime = stationInfo.ArrivalTime;
                mapRoute.DepartureTime = stationInfo.DepartureTime;
                mapRoute.ExpArrival = stationInfo.ExpArrival;
                mapRoute.ExpDeparture = stationInfo.ExpDeparture;
                mapRoute.PF = stationInfo.PF;
                mapRoute.Distance = stationInfo.Distance;
                mapRoute.Day = stationInfo.Day;
                mapRoute.Latitude = stationInfo.Latitude;
                mapRoute.Longitude = stationInfo.Longitude;
                mapRoute.Wifi = stationInfo.Wifi;

                // Intermediates rely on prevRoute and intermediateRoutes, which are set only here,
                // so a main station must come earlier in stops.
                if (stationInfo.parentLiveRoute == null) {
                    mapRoute.isSource = stationInfo.isSource;
                    mapRoute.isDestination = stationInfo.isDestination;
                    mapRoute.listPosition = mappedPosition++;

                    if (mapRoute.listPosition > 0) {
                        mapped.get(mapRoute.listPosition - 1).nextLiveRoute = mapRoute;
                    }
                    mapped.add(mapRoute);

                    intermediateRoutes = new ArrayList<>();//new route intermediates list for all main stations
                    intermediateStationLivePosition = 0;
                    updatedModel.intermediateRouteMap.put(mapRoute.StationCode, new SerializablePair<>(mapRoute, intermediateRoutes));
                    prevRoute = mapRoute;
                } else {
                    mapRoute.firstIntermediate = stationInfo.firstIntermediate;
                    mapRoute.lastIntermediate = stationInfo.lastIntermediate;
                    mapRoute.parentLiveRoute = prevRoute; //set parent livroute
                    mapRoute.listPosition = intermediateStationLivePosition++;
                    intermediateRoutes.add(mapRoute);
                    updatedModel.interLiveRouteMap.put(mapRoute.StationCode, mapRoute);
                }
                //arr dep info:
                if (stn.index > cgc.index)
                    isOnOrBeforeCurrentStation = false;
                // isOnOrBeforeCurrentStation turns false at the first stop past cgc and stays
                // false, so arr and dep are true up to and including the current stop.
                mapRoute.arr = isOnOrBeforeCurrentStation;
                mapRoute.dep = isOnOrBeforeCurrentStation;

                // Cleared so that every value below comes from this fix's recorded or estimated
                // times.
                mapRoute.ExpArrival = null;
                mapRoute.ExpDeparture = null;
                mapRoute.delayInMinutes = 0;
                //scheduled and actual (or estimated) time the delay in minutes is taken from
                long plannedTime = 0;
                long actualTime = 0;
                // Recorded times take precedence. Arrival time is startTime and departure time is
                // endTime. The delay minutes are measured on departure for the source and on
                // arrival for every other stop.
                if (passedStops.containsKey(mapRoute.StationCode)) {
                    RouteGeoCell gc = passedStops.get(mapRoute.StationCode);
                    if (gc.startTime != null) {
                        mapRoute.ExpArrival = new SimpleDateFormat("HH:mm", Locale.UK).format(gc.startTime);
                        if (!TextUtils.isEmpty(mapRoute.ArrivalTime) && !mapRoute.isSource) {
                            plannedTime = mapRoute.getCurrentSchArr(journeyDate).getTime();
                            actualTime = gc.startTime.getTime();
                        }
                    }
                    if (gc.endTime != null) {
                        mapRoute.ExpDeparture = new SimpleDateFormat("HH:mm", Locale.UK).format(gc.endTime);
                        if (mapRoute.isSource && !TextUtils.isEmpty(mapRoute.DepartureTime)) {
                            plannedTime = mapRoute.getCurrentSchDep(journeyDate).getTime();
                            actualTime = gc.endTime.getTime();
                        }
                    }
                }

                //estimate the future stop
                if (delay != 0 && stn.index >= delayIndex) {
                    // Estimates fill only empty expected times, for stops at or after delayIndex.
                    // A negative delay turns into 100 ms at the first main station reached, and
                    // that change carries to every later stop. Intermediates before that station
                    // keep the early estimate.
                    if (delay < 0 && mapRoute.parentLiveRoute == null) {
                        delay = 100; //0.1sec delay for first main station, beyond this stop there would be no early
                    }

                    if (mapRoute.ExpArrival == null && !TextUtils.isEmpty(mapRoute.ArrivalTime)) {
                        try {
                            Date date = mapRoute.getCurrentSchArr(journeyDate);
                            long estimatedArrival = date.getTime() + delay;
                            mapRoute.ExpArrival = new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(estimatedArrival));
                            if (!mapRoute.isSource) {
                                plannedTime = date.getTime();
                                actualTime = estimatedArrival;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (mapRoute.ExpDeparture == null && !TextUtils.isEmpty(mapRoute.DepartureTime)) {
                        try {
                            Date date = mapRoute.getCurrentSchDep(journeyDate);
                            long estimatedDeparture = date.getTime() + delay;
                            mapRoute.ExpDeparture = new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(estimatedDeparture));
                            if (mapRoute.isSource) {
                                plannedTime = date.getTime();
                                actualTime = estimatedDeparture;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Only lateness counts, and toMinutes truncates: 12.5 min late shows 12, while an
                // early or on-time stop shows 0.
                if (actualTime > plannedTime) {
                    mapRoute.delayInMinutes = TimeUnit.MILLISECONDS.toMinutes(actualTime - plannedTime);
                }
            }
        } else {
            // The same per-stop logic is applied to the model's existing routes, found by station
            // code. The model must have been built from these stops; an unknown code makes get
            // return null. intermediateAnimation is cleared here and set again below for the
            // current intermediate's parent.
            updatedModel = modelToUpdate;
            for (RouteGeoCell stn : stops) {

                if (stn.route.parentLiveRoute == null) {
                    mapRoute = modelToUpdate.intermediateRouteMap.get(stn.route.StationCode).first;
                } else {
                    mapRoute = modelToUpdate.interLiveRouteMap.get(stn.route.StationCode);
                }
                mapRoute.intermediateAnimation = false;
                //arr dep info:
                if (stn.index > cgc.index)
                    isOnOrBeforeCurrentStation = false;
                mapRoute.arr = isOnOrBeforeCurrentStation;
                mapRoute.dep = isOnOrBeforeCurrentStation;

                mapRoute.ExpArrival = null;
                mapRoute.ExpDeparture = null;
                //scheduled and actual (or estimated) time the delay in minutes is taken from
                long plannedTime = 0;
                long actualTime = 0;
                mapRoute.delayInMinutes = 0;
                if (passedStops.containsKey(mapRoute.StationCode)) {
                    RouteGeoCell gc = passedStops.get(mapRoute.StationCode);
                    if (gc.startTime != null) {
                        mapRoute.ExpArrival = new SimpleDateFormat("HH:mm", Locale.UK).format(gc.startTime);
                        if (!TextUtils.isEmpty(mapRoute.ArrivalTime) && !mapRoute.isSource) {
                            plannedTime = mapRoute.getCurrentSchArr(journeyDate).getTime();
                            actualTime = gc.startTime.getTime();
                        }
                    }
                    if (gc.endTime != null) {
                        mapRoute.ExpDeparture = new SimpleDateFormat("HH:mm", Locale.UK).format(gc.endTime);
                        if (mapRoute.isSource && !TextUtils.isEmpty(mapRoute.DepartureTime)) {
                            plannedTime = mapRoute.getCurrentSchDep(journeyDate).getTime();
                            actualTime = gc.endTime.getTime();
                        }
                    }
                }

                //estimate the future stop
                if (delay != 0 && stn.index >= delayIndex) {
                    if (delay < 0 && mapRoute.parentLiveRoute == null) {
                        delay = 100; //0.1sec delay for first main station, beyond this stop there would be no early
                    }
                    if (mapRoute.ExpArrival == null && !TextUtils.isEmpty(mapRoute.ArrivalTime)) {
                        try {
                            Date date = mapRoute.getCurrentSchArr(journeyDate);
                            long estimatedArrival = date.getTime() + delay;
                            mapRoute.ExpArrival = new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(estimatedArrival));
                            if (!mapRoute.isSource) {
                                plannedTime = date.getTime();
                                actualTime = estimatedArrival;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (mapRoute.ExpDeparture == null && !TextUtils.isEmpty(mapRoute.DepartureTime)) {
                        try {
                            Date date = mapRoute.getCurrentSchDep(journeyDate);
                            long estimatedDeparture = date.getTime() + delay;
                            mapRoute.ExpDeparture = new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(estimatedDeparture));
                            if (mapRoute.isSource) {
                                plannedTime = date.getTime();
                                actualTime = estimatedDeparture;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (actualTime > plannedTime) {
                    mapRoute.delayInMinutes = TimeUnit.MILLISECONDS.toMinutes(actualTime - plannedTime);
                }
            }
        }
        // A main station code is looked up first. For an intermediate, its parent main route gets
        // intermediateAnimation set. A code in neither map leaves curStn null.
        updatedModel.curStn = null;
        stationCode = cgc.route.StationCode;

        if (updatedModel.intermediateRouteMap.containsKey(stationCode)) {
            //main stn found
            updatedModel.curStn = updatedModel.intermediateRouteMap.get(stationCode).first;
        } else if (updatedModel.interLiveRouteMap.containsKey(stationCode)) {
            //intermediate stn
            LiveListModel.LiveRoute ir = updatedModel.interLiveRouteMap.get(stationCode);
            ir.parentLiveRoute.intermediateAnimation = true;
            updatedModel.curStn = ir;
        }
        // While the train is inside a detected station, the current stop is shown as arrived but
        // not departed.
        if (stationCircle != null && updatedModel.curStn != null)
            updatedModel.curStn.dep = false;

        updatedModel.currLatitude = location.getLatitude();
        updatedModel.currLongitude = location.getLongitude();
        if (updatedModel.curStn != null) {
            // The timestamp is refreshed only when a current stop was found.
            updatedModel.LastUpdated = new Date();
            updatedModel.lastUpdated = null;
        }
        // This is a position in stops, which counts intermediates, not in the main routes list.
        updatedModel.CurrentStationPosition = cgc.index;
        return updatedModel;
    }

    /**
     * Tests the fix against three areas of each stop. bounds (the corridor built by loadTrain)
     * adds the stop to matched. nearBounds adds it to nearMatched, with flagged recording whether
     * bounds also matched on this fix. farBounds adds it to farMatched. Any area that is null is
     * skipped.
     */
    public Pair<List<RouteGeoCell>, RouteGeoCell> matchStops(Location location) {

        ArrayList<RouteGeoCell> matched = new ArrayList<>();
        ArrayList<RouteGeoCell> nearMatched = new ArrayList<>();
        ArrayList<RouteGeoCell> farMatched = new ArrayList<>();
        for (RouteGeoCell stop : stops) {
            boolean stationMatch = false;
            if (stop.bounds != null)
                if (stop.bounds.contains(new LatLng(location.getLatitude(), location.getLongitude()))) {
                    matched.add(stop);
                    stationMatch = true;
                }
            if (stop.nearBounds != null && stop.nearBounds.contains(new LatLng(location.getLatitude(), location.getLongitude()))) {
                stop.flagged = stationMatch;
                nearMatched.add(stop);
            }
            if (stop.farBounds != null && stop.farBounds.contains(new LatLng(location.getLatitude(), location.getLongitude())))
                farMatched.add(stop);
        }

        RouteGeoCell stationCircle = null;
        if (nearMatched.size() > 0) {
            //there's rare probability that more than one points are in the range
            //so sort, and take first one
            Collections.sort(nearMatched, new LocationDistanceComparator(this, location));
            stationCircle = nearMatched.get(0);
        }

        //nothing matched closely, fall back to the nearest far bound
        if (matched.size() == 0 && stationCircle == null && farMatched.size() > 0) {
            try {

                Collections.sort(farMatched, new LocationDistanceComparator(this, location));
                RouteGeoCell farStation = farMatched.get(0);
                if (farStation != null) {
                    if (farStation.route.isSource) {
                        matched.add(farStation);
                    } else {
                        int prevStopIndex = farStation.index - 1;
                        matched.add(stops.get(prevStopIndex));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // first is the mutable matched list, which the callers may trim; second is the station
        // cell or null.
        return new Pair<>(matched, stationCircle);
    }

    /**
     * True only while now is before the first stop's scheduled departure. An empty stops list, a
     * null time or any exception gives false.
     */
    public boolean isBeforeFirstDeparture() {
        try {
            RouteGeoCell firstStop = stops.get(0);
            Date fsdep = firstStop.route.getCurrentSchDep(journeyDate);
            if (fsdep != null) {
                if (Calendar.getInstance().getTimeInMillis() < fsdep.getTime())
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Example: with A(0), B(1) and C(2) passed, reaching B removes C and counts as a station
     * change. B then restarts its visit, taking now as startTime and clearing endTime.
     */
    public final void markStopPassed(RouteGeoCell stop) {
        boolean stationChange = false;
        Iterator<Map.Entry<String, RouteGeoCell>> iter = passedStops.entrySet().iterator();

        ArrayList<String> toRemove = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry<String, RouteGeoCell> ps = iter.next();
            if (ps.getValue().index > stop.index) {
                toRemove.add(ps.getKey());
                stationChange = true;
            }
        }
        for (String k : toRemove) {
            passedStops.remove(k);
        }
        String stn = stop.route.StationCode;
        if (passedStops.containsKey(stn)) {
            RouteGeoCell gc = passedStops.get(stn);
            // Repeated fixes inside a station keep its first arrival time. The visit restarts only
            // after stops beyond it were dropped or after it had been departed.
            if (stationChange || gc.endTime != null) {
                stop.startTime = Calendar.getInstance().getTime();
                stop.endTime = null;
            }
        } else {
            //first passer
            stop.startTime = Calendar.getInstance().getTime();
            passedStops.put(stn, stop);
        }
    }

    /**
     * Returns false only when the expected time at this location is more than 30 min in the
     * future. Past times and errors give true. For a non-destination stop, the scheduled time is
     * moved forward by the time needed to cover the distance from cur's center at the speed
     * between cur and the next cell.
     */
    public boolean isNearSchedule(RouteGeoCell cur, Location location) {
        Date midnight = journeyDate;
        try {
            Date time1 = cur.route.isSource ?
                    cur.route.getCurrentSchDep(midnight) :
                    cur.route.getCurrentSchArr(midnight);

            if (time1 != null) {
                try {
                    //generate inferred time by calculating speed between two nearest station
                    //and distance between a station and location provided
                    //then add the travel time to planned departure.
                    if (!cur.route.isDestination) {
                        RouteGeoCell com = cur.findNearestCell(cur.parentCell, 0);
                        if (com != null) {
                            Date nextStationTime =
                                    com.route.getCurrentSchArr(midnight);
                            // The base time is the departure for a main station and the arrival
                            // for an intermediate. The isDestination branch cannot be reached
                            // inside this block.
                            Date thisStationTime =
                                    cur.route.isDestination ? cur.route.getCurrentSchArr(midnight)
                                            : cur.route.parentLiveRoute == null ?
                                            cur.route.getCurrentSchDep(midnight)
                                            : cur.route.getCurrentSchArr(midnight);
                            if (nextStationTime != null && thisStationTime != null) {
                                int nextStnKMs = Integer.parseInt(com.route.Distance);
                                int curStaKMs = Integer.parseInt(cur.route.Distance);
                                int kmBetween = (nextStnKMs - curStaKMs) * 1000;
                                // Speed in metres per second. Example: 20 km scheduled over 25 min
                                // is 20000 / 1500 = 13.33 m/s. Being 4000 m from cur adds 300 s to
                                // the base time. Integer.parseInt throws on a fractional Distance,
                                // which keeps the plain scheduled time.
                                float speed = (float) kmBetween / TimeUnit.MILLISECONDS.toSeconds(nextStationTime.getTime() - thisStationTime.getTime());
                                float[] kmResult = new float[1];
                                Location.distanceBetween(
                                        cur.center.latitude,
                                        cur.center.longitude,
                                        location.getLatitude(),
                                        location.getLongitude(),
                                        kmResult);
                                long thisStationAhead = (long) (kmResult[0] / speed);
                                if (thisStationAhead > 0) {
                                    time1 = new Date(thisStationTime.getTime() + (thisStationAhead * 1000));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // When the time has already passed, nothing here can return false.
                Calendar calGiven = Calendar.getInstance();
                if (calGiven.getTimeInMillis() > time1.getTime()) {
                    TimeUnit.MILLISECONDS.toHours(calGiven.getTimeInMillis() - time1.getTime());
                } else {
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(time1.getTime() - calGiven.getTimeInMillis());
                    if (minutes > 30)
                        return false;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * True when now is between 60 min before and about 12 h after the scheduled time; errors give
     * true. Example: with 10:00 scheduled, 08:30 gives false. 22:59 gives toHours 12 and so true,
     * while 23:00 gives 13 and so false.
     */
    public boolean isWithinTimeWindow(RouteGeoCell cur) {
        Date midnight = journeyDate;
        try {
            Date time1 = cur.route.isSource ?
                    cur.route.getCurrentSchDep(midnight) :
                    cur.route.getCurrentSchArr(midnight);

            if (time1 != null) {
                Calendar calGiven = Calendar.getInstance();
                if (calGiven.getTimeInMillis() > time1.getTime()) {
                    long hours = TimeUnit.MILLISECONDS.toHours(calGiven.getTimeInMillis() - time1.getTime());
                    if (hours > 12)
                        return false;
                } else {
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(time1.getTime() - calGiven.getTimeInMillis());
                    if (minutes > 60)
                        return false;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Resets all tracking for a new train, or clears stops when train is null. Each route gets a
     * cell, followed by cells for the intermediates listed under its code. Every new cell becomes
     * the parentCell of the one before it, so parentCell is always the next cell in stops.
     */
    public void loadTrain(LiveListModel train) {
        this.train = train;
        passedStops = new HashMap<>();
        stops = null;
        if (this.train != null) {
            stops = new ArrayList<>();
            int gPos = 0;
            for (int i = 0; i < train.routes.size(); i++) {
                LiveListModel.LiveRoute r = train.routes.get(i);
                RouteGeoCell cgc = new RouteGeoCell(r, gPos++);
                stops.add(cgc);
                if (cgc.index > 0)
                    stops.get(cgc.index - 1).parentCell = cgc;

                if (train.intermediateRouteMap.containsKey(r.StationCode)) {
                    // The map's pair value is cast through a raw List to reach the LiveRoute
                    // elements.
                    for (LiveListModel.LiveRoute ir : (List<LiveListModel.LiveRoute>) (List) train.intermediateRouteMap.get(r.StationCode).second) {
                        RouteGeoCell cgci = new RouteGeoCell(ir, gPos++);
                        stops.add(cgci);
                        if (cgci.index > 0)
                            stops.get(cgci.index - 1).parentCell = cgci;
                    }
                }
                // An expanded route's intermediates also appear in routes right after it. Skipping
                // their count avoids adding them twice. Example: [A, x1, x2, B] with A expanded
                // moves i from 0 to 2, and the loop then moves on to B.
                if (r.isExpanded) {
                    i += train.intermediateRouteMap.get(r.StationCode).second.size();
                }
            }
            //build the bounds of the corridor from each stop to the next one
            for (RouteGeoCell cgc : stops) {
                if (!cgc.route.isDestination && cgc.center != null) {
                    RouteGeoCell nearestCircle = cgc.findNearestCell(cgc.parentCell, 0);
                    if (nearestCircle != null && nearestCircle.center != null) {
                        LatLng start = cgc.center;
                        LatLng end = nearestCircle.center;

                        double normalBearing = SphericalUtil.computeHeading(cgc.center, nearestCircle.center);
                        if (normalBearing < 0)
                            normalBearing += 360;

                        double hAngle = normalBearing - 90;
                        if (hAngle < 0)
                            hAngle += 360;

                        double tAngle = normalBearing + 90;
                        if (tAngle > 360)
                            tAngle -= 360;


                        LatLng ha = SphericalUtil.computeOffset(start, 3000,
                                hAngle);
                        cgc.pointA = ha;

                        LatLng hb = SphericalUtil.computeOffset(end, 3000,
                                hAngle);
                        cgc.pointC = hb;

                        LatLng tb = SphericalUtil.computeOffset(start, 3000,
                                tAngle);
                        cgc.pointB = tb;

                        LatLng ta = SphericalUtil.computeOffset(end, 3000,
                                tAngle);
                        cgc.pointD = ta;

                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        boundsBuilder.include(cgc.pointA);
                        boundsBuilder.include(cgc.pointC);
                        boundsBuilder.include(cgc.pointD);
                        boundsBuilder.include(cgc.pointB);

                        cgc.bounds = boundsBuilder.build();
                    }
                }
            }
        }
        // Lets the next startTracking start the service for the newly loaded train.
        serviceStarted = false;
    }

    public void startTracking(Context context, Location location) {
        // The flag is set before the attempt, so a failed start is not retried until loadTrain
        // clears it.
        if (!serviceStarted) {
            serviceStarted = true;
            try {
                // LiveService receives a TrackTrain marker and the train number. With no train
                // loaded, this throws and is caught.
                Bundle bundle = new Bundle();
                bundle.putString("TrackTrain", "TrackTrain");
                bundle.putString("TrainNumber", train.TrainNumber);
                Intent i = new Intent(context, LiveService.class);
                i.putExtras(bundle);

                lastLocation = location;

                // Uses startForegroundService on Android 8 and later, and startService on older
                // versions.
                ContextCompat.startForegroundService(context, i);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * True only when the fix matched no cell, no station was detected and no stop has been reached
     * yet.
     */
    public boolean isEmpty(Pair<List<RouteGeoCell>, RouteGeoCell> match) {
        return (match.first.size() == 0 && match.second == null && passedStops.size() == 0);
    }
}
