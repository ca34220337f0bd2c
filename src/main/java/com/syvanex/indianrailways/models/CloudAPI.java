/*
 * Describes one request to send: a type code, URL, headers, JSON and session parameters, a wait
 * value, repeat and image flags, and a string pair.
 */
package com.syvanex.indianrailways.models;

import androidx.core.util.Pair;

import com.google.gson.JsonElement;

import java.util.Map;

public class CloudAPI {

    public int requestType;

    public boolean e;
    public boolean repeat;

    public String url;

    public long wait;

    public Map<String, String> headers;
    public String jsonParameter;
    public JsonElement sessionParams;

    public JsonElement parameters;

    public boolean isImage;

    public Pair<String, String> pair;
}
