/*
 * Result of a captcha call: a success flag and the string value that came with it.
 */
package com.syvanex.indianrailways.models;

public class CaptchaModel {
    public boolean success;
    public String value;
}
