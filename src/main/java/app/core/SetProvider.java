package app.core;

import java.util.Set;

/**
 * Provider of one fixed set.
 */
public class SetProvider extends InstanceProvider {
    public SetProvider(Set set) {
        super(set);
    }
}
