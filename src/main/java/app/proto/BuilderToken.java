package app.proto;

/**
 * Passed to a message builder's constructor to tell it apart from the public one.
 */
public final class BuilderToken {
}
