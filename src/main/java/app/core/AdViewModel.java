package app.core;

/**
 * Holds the controller of the ad being shown; it may be replaced while the ad plays.
 */
public class AdViewModel {
    public Object controller;
}
