package app.tasks;

import app.core.ReportClient;

/**
 * A request that reports through the given client.
 */
public final class RequestWrapper {
    public final ReportClient client;

    public RequestWrapper(ReportClient client) {
        this.client = client;
    }
}
