package app.util;

/**
 * Settings a component is built with.
 */
public class BaseSettings {
}
