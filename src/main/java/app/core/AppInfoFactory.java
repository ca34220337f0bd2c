package app.core;

/**
 * Makes the app info from the app handle, settings and scheduler providers.
 */
public final class AppInfoFactory implements ValueProvider {
    public final ValueProvider app;
    public final ValueProvider settings;
    public final ValueProvider scheduler;
    public final int kind;

    public AppInfoFactory(ValueProvider app, ValueProvider settings, ValueProvider scheduler, int kind) {
        this.app = app;
        this.settings = settings;
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new AppInfo();
    }
}
