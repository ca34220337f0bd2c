package app.core;

/**
 * Extensions known to the protocol buffer parser; EMPTY knows none.
 */
public final class ProtoRegistry {
    public static final ProtoRegistry EMPTY = new ProtoRegistry();
}
