package app.core;

/**
 * Serialization of ChaCha20-Poly1305 keys; PARSER reads them from their protocol buffer form.
 */
public final class ChaChaSerialization {
    public static final ProtoKeyParser PARSER = new ProtoKeyParser();
}
