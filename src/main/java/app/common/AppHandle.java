package app.common;

/**
 * Identifies the app a component works for.
 */
public class AppHandle {
}
