/*
 * Subclasses record the key format and primitive class they handle, and report unparseable or
 * unsupported input from parseKey as GeneralSecurityException.
 */
package app.core;

import java.security.GeneralSecurityException;

/**
 * Parses a {@link KeySerialization} into a {@link ParsedKey}.
 */
public abstract class KeyParser {
  public final KeyFormatId keyFormat;
  public final Class primitiveClass;

  public KeyParser(KeyFormatId keyFormat, Class primitiveClass) {
    this.keyFormat = keyFormat;
    this.primitiveClass = primitiveClass;
  }

  public abstract ParsedKey parseKey(
          KeySerialization serializedKey, KeyAccess access)
      throws GeneralSecurityException;
}
