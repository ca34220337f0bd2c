/*
 * Declares the sink that an object encoder writes named fields into: each add call pairs a
 * FieldDescriptor with an int, long, boolean or nullable object, may throw IOException, and
 * returns a context so calls can be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ObjectEncoderContext {
    @NonNull
    ObjectEncoderContext addInt(@NonNull FieldDescriptor fieldDescriptor, int i) throws IOException;

    @NonNull
    ObjectEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long j) throws IOException;

    @NonNull
    ObjectEncoderContext addBoolean(@NonNull FieldDescriptor fieldDescriptor, boolean z) throws IOException;

    @NonNull
    ObjectEncoderContext addObject(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj) throws IOException;
}
