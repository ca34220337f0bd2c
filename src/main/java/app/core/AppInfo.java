package app.core;

/**
 * What the measurement component knows about the app.
 */
public class AppInfo {
}
