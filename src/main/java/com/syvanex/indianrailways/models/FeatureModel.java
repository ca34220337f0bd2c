/*
 * Serializable holder for three strings: SpeedOMeter, InternetSpeed and GameUrl.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class FeatureModel implements Serializable {

    public String SpeedOMeter;

    public String InternetSpeed;

    public String GameUrl;

}
