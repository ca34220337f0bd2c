/*
 * Caches a factory's value with double-checked locking: the volatile field allows a lock-free read
 * once it is set.
 */
package app.core;

/**
 * Asks its factory once and then always gives the same value.
 */
public final class SingletonProvider implements ValueProvider {
    public final ValueProvider factory;
    public volatile Object instance;

    public SingletonProvider(ValueProvider factory) {
        this.factory = factory;
    }

    /**
     * Stops one singleton from being nested inside another.
     */
    public static ValueProvider wrap(ValueProvider factory) {
        return factory instanceof SingletonProvider ? factory : new SingletonProvider(factory);
    }

    @Override
    public Object get() {
        Object result = instance;
        // If the factory returns null, instance stays null, so the next get calls the factory
        // again.
        if (result == null) {
            synchronized (this) {
                result = instance;
                // The check inside the lock keeps callers that race on the first get from calling
                // the factory twice.
                if (result == null) {
                    result = factory.get();
                    instance = result;
                }
            }
        }
        return result;
    }
}
