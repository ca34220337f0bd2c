package app.core;

/**
 * Names the serialized format a key parser reads.
 */
public interface KeyFormatId {
}
