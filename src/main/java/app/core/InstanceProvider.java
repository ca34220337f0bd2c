/*
 * Every get call returns the same instance that was given at construction.
 */
package app.core;

/**
 * Provider of one fixed instance.
 */
public class InstanceProvider extends DelegatingProvider implements ValueProvider {
    public InstanceProvider(Object instance) {
        this.delegate = instance;
    }

    @Override
    public Object get() {
        return delegate;
    }
}
