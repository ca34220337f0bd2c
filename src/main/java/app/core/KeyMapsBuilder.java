package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects key serializers and parsers before KeyMaps copies them.
 */
public final class KeyMapsBuilder {
    public final Map serializers = new HashMap();
    public final Map parsers = new HashMap();
}
