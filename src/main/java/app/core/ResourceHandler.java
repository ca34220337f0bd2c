package app.core;

/**
 * Releases a resource it is handed.
 */
public interface ResourceHandler {
    void destroy(Object resource);
}
