/*
 * Holds two nullable values in final fields; both type bounds extend Serializable, so the pair can
 * be serialized along with its contents.
 */
package app.live;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SerializablePair<F extends Serializable, S extends Serializable> implements Serializable {
    @Nullable
    public final F first;
    @Nullable
    public final S second;

    public SerializablePair(@Nullable F first, @Nullable S second) {
        this.first = first;
        this.second = second;
    }
}
