package app.encoding;

import java.io.IOException;

/**
 * Writes a value into an encoding context.
 */
public interface Encoder<TValue, TContext> {
    void encode(TValue value, TContext context) throws IOException;
}
