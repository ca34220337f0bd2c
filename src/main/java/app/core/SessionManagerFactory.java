/*
 * Each get call gives a new SessionManager that is not yet initialized; the stored providers and
 * kind are not read. Wrapped in SingletonProvider, one manager is shared.
 */
package app.core;

/**
 * Makes the session manager from the context, settings and scheduler providers.
 */
public final class SessionManagerFactory implements ValueProvider {
    public final ValueProvider context;
    public final ValueProvider settings;
    public final ValueProvider scheduler;
    public final int kind;

    public SessionManagerFactory(ValueProvider context, ValueProvider settings, ValueProvider scheduler, int kind) {
        this.context = context;
        this.settings = settings;
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new SessionManager();
    }
}
