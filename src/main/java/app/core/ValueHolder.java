package app.core;

/**
 * Holds a value already made.
 */
public class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
