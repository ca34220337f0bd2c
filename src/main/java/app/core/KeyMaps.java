/*
 * Holds serializer and parser maps copied from a builder into new HashMaps, so later builder
 * changes do not reach them.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class KeyMaps {
    public final Map serializers;
    public final Map parsers;

    public KeyMaps(KeyMapsBuilder builder) {
        serializers = new HashMap(builder.serializers);
        parsers =  new HashMap(builder.parsers);
    }
}
