package app.core;

/**
 * Marks the builders of protocol buffer messages.
 */
public interface MessageBuilderMarker {
}
