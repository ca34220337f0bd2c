/*
 * Runnable that holds an event name, a label and a ParamsHolder and, when run, passes them in that
 * order to the client's eventReporter.report, so whoever runs it controls when the report is made.
 */
package app.tasks;

import app.core.ParamsHolder;

final public class DelegatedCallTask implements Runnable {
    public final AdSignalClient client;
    public final String event;

    public final ParamsHolder params;
    public final String label;

    @Override
    public final void run() {
        AdSignalClient client = this.client;
        String event = this.event;
        String label = this.label;
        ParamsHolder params = this.params;

        client.eventReporter.report(event, label, params);
    }

    public DelegatedCallTask(AdSignalClient signalClient, String event, String label, ParamsHolder encryptor) {
        this.client = signalClient;
        this.event = event;
        this.label = label;
        this.params = encryptor;
    }
}
