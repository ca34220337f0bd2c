/*
 * Serializable pair of a key string and a value string, both set by the only constructor.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class DataKeyValue implements Serializable {
    public String key;
    public String value;

    public DataKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
