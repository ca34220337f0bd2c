package app.client;

import app.core.Flag;

/**
 * The values of the flags; nothing sets them here, so each flag reads as its default.
 */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();
    public final Values values = new Values();

    /**
     * Reads flag values.
     */
    public static final class Values {
        public Object read(Flag flag) {
            return flag.defaultValue;
        }
    }
}
