package app.core;

/**
 * Keeps the measurement session; initialize starts it.
 */
public class SessionManager {
    public boolean initialized;

    public void initialize() {
        initialized = true;
    }
}
