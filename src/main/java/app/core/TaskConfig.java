package app.core;

/**
 * The configuration a signal task runs with.
 */
public interface TaskConfig {
}
