package app.core;

/**
 * Turns one value into another.
 */
public interface ValueTransform {
    Object apply(Object value);
}
