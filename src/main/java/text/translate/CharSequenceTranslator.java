package text.translate;

/**
 * The commons-text translator base, plus the upper-case hex digit table that the escapers here read
 * (commons-text keeps its own copy package-private).
 */
public abstract class CharSequenceTranslator extends org.apache.commons.text.translate.CharSequenceTranslator {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
