/*
 * Carries a single string field, testimony, and nothing else.
 */
package com.syvanex.indianrailways.models;

public class ApiMetadata {
    public String testimony;
}
