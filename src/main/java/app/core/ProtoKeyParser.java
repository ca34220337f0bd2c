package app.core;

/**
 * The parser for keys serialized as protocol buffers.
 */
public final class ProtoKeyParser {
}
