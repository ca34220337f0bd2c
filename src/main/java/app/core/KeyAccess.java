package app.core;

/**
 * Proof that the caller may read secret key material.
 */
public interface KeyAccess {
}
