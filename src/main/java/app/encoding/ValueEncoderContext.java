/*
 * Declares a chainable sink for a single unnamed value, either a nullable string or a boolean,
 * where writing may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueEncoderContext {
    @NonNull
    ValueEncoderContext addString(@Nullable String str) throws IOException;

    @NonNull
    ValueEncoderContext addBooleanValue(boolean z) throws IOException;
}
