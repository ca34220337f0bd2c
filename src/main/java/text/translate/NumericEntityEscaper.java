package text.translate;

import org.apache.commons.lang3.Range;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates code points to their XML numeric entity escaped value.
 *
 */
public class NumericEntityEscaper extends CodePointTranslator {
    /** The range (inclusive). */
    public final Range<Integer> range;
    /** Whether entity encode values in range. */
    public final boolean escapeWithinRange;

    /**
     * <p>Constructs a {@link NumericEntityEscaper} for the specified range.
     * </p>
     *
     * @param below int value representing the lowest code point boundary
     * @param above int value representing the highest code point boundary
     * @param between whether to escape between the boundaries or outside them
     */
    public NumericEntityEscaper(final int below, final int above, final boolean between) {
        // Mode 0, so each code point goes through translateCodePoint.
        super(0);
        this.range = Range.of(below, above, null);
        this.escapeWithinRange = between;
    }

    /**
     * Constructs a {@link NumericEntityEscaper} between the specified values (inclusive).
     *
     * @param codepointLow above which to escape
     * @param codepointHigh below which to escape
     * @return the newly created {@code NumericEntityEscaper} instance
     */
    public static NumericEntityEscaper between(final int codepointLow, final int codepointHigh) {
        // true escapes code points inside the range and leaves the others.
        return new NumericEntityEscaper(codepointLow, codepointHigh, true);
    }

    @Override
    public boolean translateCodePoint(final int codePoint, final Writer out) throws IOException {
        // Escapes when range membership equals escapeWithinRange: inside the range if true,
        // outside it if false.
        if (escapeWithinRange == range.contains(codePoint)) {
            out.write("&#");
            // Decimal form, e.g. code point 233 is written as "&#233;".
            out.write(Integer.toString(codePoint, 10));
            out.write(';');
            return true;
        }
        return false;
    }
}
