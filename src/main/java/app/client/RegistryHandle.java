package app.client;

/**
 * A handle on a key registry.
 */
public interface RegistryHandle {
}
