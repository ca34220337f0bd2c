package app.core;

/**
 * Runs the measurement component's work.
 */
public class Scheduler {
}
