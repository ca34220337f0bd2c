package app.core;

/**
 * Told about the work done on a database.
 */
public interface DatabaseCallback {
}
