package app.core;

import app.client.AdEvent;

/**
 * Base of the ad event callbacks; each subclass handles the events it is given.
 */
public abstract class AdCallbackBase {
    public abstract void onEvent(AdEvent adEvent);
}
