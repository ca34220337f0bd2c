package app.core;

/**
 * A string value handed out by a provider.
 */
public final class StringValue {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }
}
