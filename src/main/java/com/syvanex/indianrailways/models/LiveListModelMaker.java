/*
 * Serves as the JSON shape for `LiveListModel`, in which each main stop nests its intermediate
 * stops as a plain tree; Gson reads and writes it. `deserializeLiveListModel` parses JSON into
 * this shape and rebuilds the in-memory model's links, positions, flags and maps.
 * `serializeLiveListModel` walks the main stops and `intermediateRouteMap` back into the nested
 * tree. On the way in, only the train header fields and per-station data are copied.
 * `LastUpdated`, coordinates, `curStn` and per-stop `arr`/`dep`/`delayInMinutes` are written out
 * but not read back.
 */
package com.syvanex.indianrailways.models;

import app.live.SerializablePair;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveListModelMaker implements Serializable {
    public String TrainNumber;
    public String TrainName;
    public String AverageSpeed;
    public String RunningDays;
    public Date LastUpdated;
    public String lastUpdated;
    public double currLatitude;
    public double currLongitude;
    public int CurrentStationPosition;
    public List<Route> routes;
    public Route curStn;

    public static class Route implements Serializable {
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
        public boolean arr;
        public boolean dep;
        public long delayInMinutes;

        /**
         * Null for a stop without intermediate stops; on output it is set only for stops that have
         * an `intermediateRouteMap` entry.
         */
        public List<Route> intermediateRoutes;
    }

    /**
     * Returns null when Gson fails or when any later step throws.
     */
    public static LiveListModel deserializeLiveListModel(String liveData) {
        try {
            Gson gson = new Gson();
            LiveListModelMaker liveListModelMaker = gson.fromJson(liveData, LiveListModelMaker.class);
            LiveListModel liveListModel = new LiveListModel();
            liveListModel.TrainNumber = liveListModelMaker.TrainNumber;
            liveListModel.TrainName = liveListModelMaker.TrainName;
            liveListModel.RunningDays = liveListModelMaker.RunningDays;
            liveListModel.AverageSpeed = liveListModelMaker.AverageSpeed;
            liveListModel.routes = new ArrayList<>();
            if (liveListModelMaker.routes != null && liveListModelMaker.routes.size() > 0) {
                // `pos` counts main stops only, while `stationPos` counts every stop in travel
                // order. For A with two intermediate stops followed by B, A gets 0/0, its
                // intermediate stops get `stationPos` 1 and 2, and B gets `listPosition` 1 and
                // `stationPos` 3.
                int pos = 0;
                int stationPos = 0;
                for (Route r : liveListModelMaker.routes) {
                    LiveListModel.LiveRoute lr = new LiveListModel.LiveRoute();
                    lr.StationCode = r.StationCode;
                    lr.StationName = r.StationName;
                    lr.ArrivalTime = r.ArrivalTime;
                    lr.DepartureTime = r.DepartureTime;
                    lr.ExpArrival = r.ExpArrival;
                    lr.ExpDeparture = r.ExpDeparture;
                    lr.PF = r.PF;
                    lr.Distance = r.Distance;
                    lr.Day = r.Day;
                    lr.Latitude = r.Latitude;
                    lr.Longitude = r.Longitude;
                    lr.Wifi = r.Wifi;
                    lr.listPosition = pos++;
                    lr.stationPos = stationPos++;
                    liveListModel.routes.add(lr);
                    // Links the previous main stop to this one; the first stop has no predecessor.
                    if (lr.listPosition > 0) {
                        liveListModel.routes.get(lr.listPosition - 1).nextLiveRoute = lr;
                    }
                    if (r.intermediateRoutes != null) {
                        List<LiveListModel.LiveRoute> intermediateList = new ArrayList<>();
                        // The pair holds the same list object that the loop below fills, so the
                        // map sees the entries. A repeated main-stop code replaces the earlier
                        // entry.
                        liveListModel.intermediateRouteMap.put(lr.StationCode, new SerializablePair<>(lr, (ArrayList<LiveListModel.LiveRoute>) intermediateList));
                        int listPosition = 0;
                        for (Route mr : r.intermediateRoutes) {
                            LiveListModel.LiveRoute mlr = new LiveListModel.LiveRoute();
                            mlr.StationCode = mr.StationCode;
                            mlr.StationName = mr.StationName;
                            mlr.ArrivalTime = mr.ArrivalTime;
                            mlr.DepartureTime = mr.DepartureTime;
                            mlr.ExpArrival = mr.ExpArrival;
                            mlr.ExpDeparture = mr.ExpDeparture;
                            mlr.PF = mr.PF;
                            mlr.Distance = mr.Distance;
                            mlr.Day = mr.Day;
                            mlr.Latitude = mr.Latitude;
                            mlr.Longitude = mr.Longitude;
                            mlr.Wifi = mr.Wifi;
                            mlr.parentLiveRoute = lr;
                            // Numbering restarts at 0 for each parent, matching how
                            // `getUpcomingStation` indexes the list.
                            mlr.listPosition = listPosition++;
                            mlr.stationPos = stationPos++;
                            intermediateList.add(mlr);
                            liveListModel.interLiveRouteMap.put(mlr.StationCode, mlr);
                        }
                        // A single intermediate stop gets both flags.
                        if (intermediateList.size() > 0) {
                            intermediateList.get(0).firstIntermediate = true;
                            intermediateList.get(intermediateList.size() - 1).lastIntermediate = true;
                        }
                    }
                }
            }
            // Source and destination are the first and last main stops; intermediate stops never
            // get these flags.
            if (liveListModel.routes.size() > 0) {
                liveListModel.routes.get(0).isSource = true;
                liveListModel.routes.get(liveListModel.routes.size() - 1).isDestination = true;
            }
            return liveListModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the flat station data plus `arr`, `dep` and `delayInMinutes`, and returns null for
     * null. The nested `intermediateRoutes` list is left for the caller to fill.
     */
    private static Route getRouteFromLiveRoute(LiveListModel.LiveRoute r) {
        if (r != null) {
            Route route = new Route();
            route.StationCode = r.StationCode;
            route.StationName = r.StationName;
            route.ArrivalTime = r.ArrivalTime;
            route.DepartureTime = r.DepartureTime;
            route.ExpArrival = r.ExpArrival;
            route.ExpDeparture = r.ExpDeparture;
            route.PF = r.PF;
            route.Distance = r.Distance;
            route.Day = r.Day;
            route.Latitude = r.Latitude;
            route.Longitude = r.Longitude;
            route.Wifi = r.Wifi;
            route.arr = r.arr;
            route.dep = r.dep;
            route.delayInMinutes = r.delayInMinutes;
            return route;
        }
        return null;
    }

    /**
     * Expects a non-null model. `curStn` is written as a flat `Route` without its intermediate
     * stops.
     */
    public static String serializeLiveListModel(LiveListModel liveListModel) {
        LiveListModelMaker liveListModelMaker = new LiveListModelMaker();
        liveListModelMaker.TrainNumber = liveListModel.TrainNumber;
        liveListModelMaker.TrainName = liveListModel.TrainName;
        liveListModelMaker.AverageSpeed = liveListModel.AverageSpeed;
        liveListModelMaker.RunningDays = liveListModel.RunningDays;
        liveListModelMaker.LastUpdated = liveListModel.LastUpdated;
        liveListModelMaker.lastUpdated = liveListModel.lastUpdated;
        liveListModelMaker.currLatitude = liveListModel.currLatitude;
        liveListModelMaker.currLongitude = liveListModel.currLongitude;
        liveListModelMaker.CurrentStationPosition = liveListModel.CurrentStationPosition;
        liveListModelMaker.curStn = getRouteFromLiveRoute(liveListModel.curStn);
        if (liveListModel.routes != null) {
            liveListModelMaker.routes = new ArrayList<>();
            for (LiveListModel.LiveRoute r : liveListModel.routes) {
                // Entries with a parent are intermediate stops; they are written nested under
                // their main stop, not at the top level.
                if (r.parentLiveRoute == null) {
                    Route route = getRouteFromLiveRoute(r);
                    liveListModelMaker.routes.add(route);
                    if (liveListModel.intermediateRouteMap.containsKey(r.StationCode)) {
                        List<LiveListModel.LiveRoute> list = liveListModel.intermediateRouteMap.get(r.StationCode).second;
                        if (list != null) {
                            route.intermediateRoutes = new ArrayList<>();
                            for (LiveListModel.LiveRoute r2 : list) {
                                route.intermediateRoutes.add(getRouteFromLiveRoute(r2));
                            }
                        }
                    }
                }
            }
        }
        Gson gson = new Gson();
        return gson.toJson(liveListModelMaker);
    }
}
