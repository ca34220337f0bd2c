/*
 * A Serializable bundle of what a web view loads: URL, base URL, raw HTML and a script. The nested
 * enum names two content types that these fields don't refer to.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class WebViewData implements Serializable{
    public String url;
    public String baseUrl;
    public String html;
    public String script;

    public enum WebViewDataType {
        NTES, PNR;
    }
}
