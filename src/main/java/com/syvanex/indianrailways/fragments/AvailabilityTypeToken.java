/*
 * Gson TypeToken that captures the generic List<AvailabilityWithClass> type, so JSON can be
 * deserialized into that list.
 */
package com.syvanex.indianrailways.fragments;

import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailways.models.AvailabilityWithClass;

import java.util.List;

public class AvailabilityTypeToken extends TypeToken<List<AvailabilityWithClass>> {
    public AvailabilityTypeToken(TrainListFragment.AvailabilityTask mainFragment) {
        super();
    }
}
