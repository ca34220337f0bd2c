package app.core;

import app.client.RegistryHandle;

/**
 * Gives the registry it belongs to, or null.
 */
public interface RegistrySource {
    RegistryHandle getRegistry();
}
