package app.core;

/**
 * A key read from its serialized form.
 */
public interface ParsedKey {
}
