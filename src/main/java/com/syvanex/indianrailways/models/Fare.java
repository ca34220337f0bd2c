/*
 * Extends TrainRoute with a list of fare rows, each a label and a value string.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class Fare extends TrainRoute {

    public List<FareData> fareDatas;

    public static class FareData implements Serializable {
        public String FareLabel;
        public String FareValue;
    }
}
