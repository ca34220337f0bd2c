package text;

/**
 * Starts a StringBuilder with the given text; callers chain append and toString on it.
 */
public final class TextBuilder {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
