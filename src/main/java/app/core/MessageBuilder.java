package app.core;

/**
 * Builds a message starting from a default instance.
 */
public class MessageBuilder {
    public final KeyFormatMessage defaultInstance;

    public MessageBuilder(KeyFormatMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
