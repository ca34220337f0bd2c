/*
 * Supplies fare quota and travel class choices from two string-array resources, loading each array
 * at construction and again whenever its field is null. Each getter splits every entry on "-" into
 * a first-part list and a second-part list, and returns them together as a Pair with matching
 * indexes.
 */
package com.syvanex.indianrailways.models;

import androidx.core.util.Pair;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetaData implements Serializable {
    public String[] fare_quota, classes;

    /**
     * Fields start null, so both arrays are always loaded here through the application's static
     * context. The getters reload a field only if it has been set back to null.
     */
    public MetaData() {
        if (fare_quota == null)
            fare_quota = MyApplication.appContext.getResources().getStringArray(R.array.fare_quota);
        if (classes == null)
            classes = MyApplication.appContext.getResources().getStringArray(R.array.class_array);
    }

    public Pair<List<String>, List<String>> getClassPair() {
        if (classes == null)
            classes = MyApplication.appContext.getResources().getStringArray(R.array.class_array);
        List<String> listData = new ArrayList<>();
        List<String> listValue = new ArrayList<>();

        String[] fare_quotaArray = classes;

        // Each entry must contain a "-". With none, split returns one element and split[1] throws
        // ArrayIndexOutOfBoundsException. With several, only the first two parts are kept, so
        // "a-b-c" adds "a" and "b".
        for (String s : fare_quotaArray) {
            String[] split = s.split("-");
            listData.add(split[0]);
            listValue.add(split[1]);
        }

        return new Pair<>(listData, listValue);
    }

    /**
     * Splits fare_quota the same way getClassPair splits classes.
     */
    public Pair<List<String>, List<String>> getFareQuotaPair() {
        if (fare_quota == null)
            fare_quota = MyApplication.appContext.getResources().getStringArray(R.array.fare_quota);
        List<String> listData = new ArrayList<>();
        List<String> listValue = new ArrayList<>();

        String[] fare_quotaArray = fare_quota;

        for (String s : fare_quotaArray) {
            String[] split = s.split("-");
            listData.add(split[0]);
            listValue.add(split[1]);
        }

        return new Pair<>(listData, listValue);
    }

    /**
     * Builds the same two lists as getFareQuotaPair, from fare_quota in the same way.
     */
    public Pair<List<String>, List<String>> getQuotaPair() {
        if (fare_quota == null)
            fare_quota = MyApplication.appContext.getResources().getStringArray(R.array.fare_quota);
        List<String> listData = new ArrayList<>();
        List<String> listValue = new ArrayList<>();

        String[] fare_quotaArray = fare_quota;

        for (String s : fare_quotaArray) {
            String[] split = s.split("-");
            listData.add(split[0]);
            listValue.add(split[1]);
        }

        return new Pair<>(listData, listValue);
    }

}
