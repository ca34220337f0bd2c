package app.core;

/**
 * Makes or returns an instance each time get is called.
 */
public interface InstanceFactory {
    Object get();
}
