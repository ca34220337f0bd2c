package app.core;

/**
 * Makes a configuration.
 */
public interface ConfigSource {
    Object create();
}
