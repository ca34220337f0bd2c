package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parameters gathered for one report.
 */
public class ParamsHolder {
    public final Map params = new ConcurrentHashMap();
}
