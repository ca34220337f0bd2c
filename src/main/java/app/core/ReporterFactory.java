package app.core;

/**
 * Makes the reporter from the context and app info providers.
 */
public final class ReporterFactory implements ValueProvider {
    public final ValueProvider context;
    public final ValueProvider appInfo;
    public final int kind;

    public ReporterFactory(ValueProvider context, ValueProvider appInfo, int kind) {
        this.context = context;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new Reporter();
    }
}
