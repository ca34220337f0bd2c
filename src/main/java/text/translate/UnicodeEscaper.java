package text.translate;

import text.TextBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/**
 * Translate code points to their Unicode escaped value.
 *
 */
public class UnicodeEscaper extends CodePointTranslator {
    /** The lower (inclusive) boundary. */
    public final int low;
    /** The upper (inclusive) boundary. */
    public final int high;

    /**
     * Constructs a UnicodeEscaper for the specified range. Code points
     * outside the range are escaped; the third argument is not used.
     *
     * @param below int value representing the lowest code point boundary
     * @param above int value representing the highest code point boundary
     */
    public UnicodeEscaper(final int below, final int above, final boolean between) {
        // Mode 0, so each code point goes through translateCodePoint.
        super(0);
        this.low = below;
        this.high = above;
    }

    /**
     * Constructs a UnicodeEscaper that leaves the specified values (inclusive)
     * as they are and escapes all others.
     *
     * @param codePointLow lowest code point left unescaped
     * @param codePointHigh highest code point left unescaped
     */
    public static UnicodeEscaper between(final int codePointLow, final int codePointHigh) {
        return new UnicodeEscaper(codePointLow, codePointHigh, false);
    }

    @Override
    public boolean translateCodePoint(final int codePoint, final Writer out) throws IOException {
        // Both bounds are inclusive. Code points inside are left for the caller and produce no
        // output.
        final boolean between = codePoint >= this.low && codePoint <= this.high;
        if (!between) {
            if (codePoint > 0xffff) {
                final char[] surrogatePair = Character.toChars(codePoint);
                final Locale locale = Locale.ENGLISH;
                out.write(TextBuilder.newBuilder("\\u")
                        .append(Integer.toHexString(surrogatePair[0]).toUpperCase(locale))
                        .append("\\u")
                        .append(Integer.toHexString(surrogatePair[1]).toUpperCase(locale))
                        .toString());
            } else {
                // Writes exactly four HEX_DIGITS entries, one per 4-bit nibble from high to low,
                // e.g. 0xE9 gives nibbles 0, 0, E, 9.
                out.write("\\u");
                out.write(CharSequenceTranslator.HEX_DIGITS[(codePoint >> 12) & 15]);
                out.write(CharSequenceTranslator.HEX_DIGITS[(codePoint >> 8) & 15]);
                out.write(CharSequenceTranslator.HEX_DIGITS[(codePoint >> 4) & 15]);
                out.write(CharSequenceTranslator.HEX_DIGITS[(codePoint) & 15]);
            }
        }
        // true tells the caller the code point was written.
        return !between;
    }
}
