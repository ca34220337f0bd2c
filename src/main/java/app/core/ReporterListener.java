package app.core;

import java.util.Map;

/**
 * Listens to a reporter for the names of its config.
 */
public final class ReporterListener {
    public final Reporter reporter;
    public final Map config;

    public ReporterListener(Reporter reporter, Map config) {
        this.reporter = reporter;
        this.config = config;
    }
}
