package app.core;

/**
 * Gives the app info from its provider when asked, not before.
 */
public final class AppInfoSupplier implements ValueProvider {
    public final ValueProvider app;
    public final ValueProvider appInfo;

    public AppInfoSupplier(ValueProvider app, ValueProvider appInfo) {
        this.app = app;
        this.appInfo = appInfo;
    }

    @Override
    public Object get() {
        return appInfo.get();
    }
}
