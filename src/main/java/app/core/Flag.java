package app.core;

/**
 * A setting read from the config store, with the value it has when nothing else is set.
 */
public final class Flag {
    public final Object defaultValue;

    public Flag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
