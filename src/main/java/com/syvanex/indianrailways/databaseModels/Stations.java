/*
 * Plain data holder with no table, stored as JSON inside RecentSearches rows and filled in for
 * station lists.
 */
package com.syvanex.indianrailways.databaseModels;

public class Stations {
    public String StationCode;

    public String StationName;

    public String Latitude;

    public String Longitude;

    public boolean Wifi;

    public int Score;

    public String NameSoundex;

    public String distance;

    public int scoreMatch;

    public boolean getNearByStation;

    public int order;

    public int query_type;

    public String heading;
}
