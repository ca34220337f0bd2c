package textutil;

/**
 * Text helpers for display strings.
 */
public final class StringUtils {

    /**
     * The builder's text, then value, then suffix: ("Agra (", "AGC", ")") gives "Agra (AGC)".
     */
    public static String wrap(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
