package app.core;

import app.client.AdEvent;

/**
 * Reacts to the events of the ad it controls.
 */
public interface AdController {
    void handleEvent(AdEvent adEvent);
}
