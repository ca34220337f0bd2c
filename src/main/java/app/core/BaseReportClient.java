package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends report parameter maps; defaultParams are the parameters every report starts from.
 */
public abstract class BaseReportClient {
    public final Map defaultParams = new ConcurrentHashMap();

    public abstract void send(Map params, boolean immediate);
}
