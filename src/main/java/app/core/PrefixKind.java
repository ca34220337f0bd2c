package app.core;

/**
 * Output prefix of a key, with its number in the protocol buffer.
 */
public enum PrefixKind {
    UNKNOWN_PREFIX(0),
    TINK(1),
    LEGACY(2),
    RAW(3),
    CRUNCHY(4);

    public final int number;

    PrefixKind(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
