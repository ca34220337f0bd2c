/*
 * Serializable holder for an integer app version, an update message and a URL string.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;

public class AppUpdateMetadata implements Serializable {
    public Integer AppVersion;
    public String UpdateMessage;
    public String PnrUrl;
}
