package app.core;

/**
 * Holds the object a provider hands on.
 */
public class DelegatingProvider {
    public Object delegate;
}
