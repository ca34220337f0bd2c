/*
 * Marks an Encoder whose target is a ValueEncoderContext rather than the field-based context.
 */
package app.encoding;

public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
