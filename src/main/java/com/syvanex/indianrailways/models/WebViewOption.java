/*
 * A Serializable URL and title for a web page screen.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class WebViewOption implements Serializable{
    public String url;
    public String title;
}
