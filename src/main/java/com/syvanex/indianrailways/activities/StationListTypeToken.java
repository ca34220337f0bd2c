/*
 * Gson type token for a list of Stations, used by PopularStationsTask to parse its reply.
 */
package com.syvanex.indianrailways.activities;

import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.List;

public class StationListTypeToken extends TypeToken<List<Stations>> {}
