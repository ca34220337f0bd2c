package app.base;

/**
 * Checks that a component was given each part it needs.
 */
public final class Checks {
    public static void requireInstance(Object instance, Class type) {
        if (instance == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
