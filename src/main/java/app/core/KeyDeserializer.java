package app.core;

import java.security.GeneralSecurityException;

/**
 * Turns a serialized key into a parsed key.
 */
public interface KeyDeserializer {
    ParsedKey getPrimitive(KeySerialization serialization, KeyAccess access) throws GeneralSecurityException;
}
