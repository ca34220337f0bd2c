package app.tasks;

import android.content.Context;
import android.net.Uri;

import app.core.ParamsHolder;

/**
 * Collects ad signals: makes signal requests, reports events and adds signals to click URIs.
 */
public abstract class AdSignalClient {
    public final Context context;
    public final EventReporter eventReporter;

    public AdSignalClient(Context context, EventReporter eventReporter) {
        this.context = context;
        this.eventReporter = eventReporter;
    }

    public abstract TaskResultHolder createRequest(Context context, Object request, String format, Object options, Object listener);

    public abstract boolean shouldAppendSignals(Uri uri);

    public static Uri appendParameter(Uri uri, String name, String value) {
        return uri.buildUpon().appendQueryParameter(name, value).build();
    }

    /**
     * Reports one event with its label and parameters.
     */
    public interface EventReporter {
        void report(String event, String label, ParamsHolder params);
    }
}
