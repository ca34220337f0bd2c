package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports measurement events; names must be registered before listeners hear of them.
 */
public class Reporter {
    public final Set<String> names = new HashSet<>();
    public final List listeners = new ArrayList();

    public synchronized void register(String name) {
        names.add(name);
    }
}
