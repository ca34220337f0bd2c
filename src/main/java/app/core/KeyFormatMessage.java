package app.core;

/**
 * The key format message; getDefaultInstance gives the one empty instance.
 */
public final class KeyFormatMessage {
    public static final KeyFormatMessage DEFAULT_INSTANCE = new KeyFormatMessage();

    public static KeyFormatMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
