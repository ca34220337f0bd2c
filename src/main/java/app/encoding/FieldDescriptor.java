/*
 * Holds a field's name and a map of property values keyed by class, with value equality: two
 * descriptors match when their names are equal and their property maps are equal. The of factory
 * gives an empty property map, and the three-argument constructor ignores its Builder argument.
 */
package app.encoding;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.FieldDescriptor.Builder;

import java.util.Collections;
import java.util.Map;

import text.TextBuilder;

final public class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashes both fields that equals compares, as the name hash times 31 plus the map hash, so
        // equal descriptors hash equally.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the property values, without their class keys.
        return TextBuilder.newBuilder("FieldDescriptor{name=").append(this.name).append(", properties=").append(this.properties.values()).append("}").toString();
    }

    public FieldDescriptor(String str, Map map, Builder builder) {
        this.name = str;
        this.properties = map;
    }
}
