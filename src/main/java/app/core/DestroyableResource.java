package app.core;

/**
 * A resource that can release itself.
 */
public interface DestroyableResource {
    void destroy();
}
