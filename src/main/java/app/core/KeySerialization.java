package app.core;

/**
 * A key in serialized form.
 */
public interface KeySerialization {
}
