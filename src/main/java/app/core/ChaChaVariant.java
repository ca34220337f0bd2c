package app.core;

/**
 * How a ChaCha20-Poly1305 key marks its cipher texts.
 */
public enum ChaChaVariant {
    TAGGED,
    COMPAT_TAGGED,
    UNTAGGED
}
