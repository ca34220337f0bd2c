package app.core;

/**
 * Holds a configuration made by a config source.
 */
public final class ConfigHolder {
    public final ConfigWrapper config;

    public ConfigHolder(ConfigWrapper config) {
        this.config = config;
    }
}
