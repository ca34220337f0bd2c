/*
 * A plain row for a train between two stations, with paired 1/2 fields for the two ends and search
 * flags. No logic is attached; the found flags start false and the distances start at 0 until
 * callers set them.
 */
package com.syvanex.indianrailways.models;

import java.util.List;

public class TrainListModel {

    public String TrainNumber;
    public String TrainName;
    public int Day1;
    public int Day2;
    public String ArrivalTime;
    public String ArrivalTime1;
    public String DepartureTime;
    public int Distance1;
    public int Distance2;
    public String RunningDays;
    public int Id1;
    public int Id2;
    public String FirstDeparture;
    public String LastArrival;
    public String Fare;
    public String FromStationCode;
    public String ToStationCode;
    public String Pantry;
    public int train_id;
    public boolean IsPassengerTrain;


    public int distanceFromSource;
    public int distanceFromDest;
    public boolean foundSource;
    public boolean foundDest;

    public List<Train.TrainClassAndFare> trainClassAndFares;
}
