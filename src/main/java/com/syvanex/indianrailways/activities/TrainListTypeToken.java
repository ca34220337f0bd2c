/*
 * Gson type token for a list of Train, used by PopularTrainsTask to parse its reply.
 */
package com.syvanex.indianrailways.activities;

import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailways.models.Train;

import java.util.List;

public class TrainListTypeToken extends TypeToken<List<Train>> {}
