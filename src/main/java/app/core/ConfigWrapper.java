package app.core;

/**
 * A configuration made by a config source.
 */
public final class ConfigWrapper {
    public final Object value;

    public ConfigWrapper(Object value) {
        this.value = value;
    }
}
