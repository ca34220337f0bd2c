/*
 * Marks an Encoder whose target is an ObjectEncoderContext, which fixes the encoder's context
 * type.
 */
package app.encoding;

public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
