package app.core;

import java.util.Set;

/**
 * A set handed out by a provider.
 */
public final class SetHolder {
    public final Set value;

    public SetHolder(Set value) {
        this.value = value;
    }
}
