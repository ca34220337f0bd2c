package app.client;

/**
 * An event raised while an ad plays.
 */
public interface AdEvent {
}
