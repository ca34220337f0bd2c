package app.core;

/**
 * A setting read from the config store, with the value it has when nothing else is stored.
 */
public final class Flag {
    public final String name;
    public final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
