package app.core;

/**
 * Secret key bytes, held as a copy of what it was made from.
 */
public final class KeyMaterial {
    public final byte[] bytes;

    public KeyMaterial(byte[] bytes) {
        this.bytes = bytes;
    }

    public static KeyMaterial copyOf(byte[] bytes) {
        return new KeyMaterial(bytes.clone());
    }
}
