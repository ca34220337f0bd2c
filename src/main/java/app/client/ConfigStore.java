package app.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.Flag;

/**
 * The values set for flags; a flag with no value set reads as its default.
 */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();
    public final Values values = new Values();

    /**
     * Flag values by flag name.
     */
    public static final class Values {
        public final Map<String, Object> set = new ConcurrentHashMap<>();

        public Object read(Flag flag) {
            Object value = set.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }
    }
}
