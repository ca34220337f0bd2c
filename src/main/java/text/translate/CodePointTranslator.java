package text.translate;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>Translates a value using {@link Character#codePointAt(CharSequence, int)} into a String.</p>
 */
public abstract class CodePointTranslator extends CharSequenceTranslator {

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        switch (this.mode) {
            // Mode 0 handles one code point per call and reports 1, counted in code points, even
            // for a supplementary one spanning two chars.
            case 0:  return (translateCodePoint(Character.codePointAt(input, index), out)) ? 1 : 0;
        }
        // Other modes translate everything in one call, so they must start at index 0.
        if (index != 0) {
            throw new IllegalArgumentException(this.getClassName() + ".translate(final CharSequence input, final int index, final Writer out) can not handle a non-zero index.");
        }
        // This does nothing unless a subclass overrides it, so a non-zero mode would produce no
        // output.
        this.translateAll(input, out);
            // Reports every code point as consumed, e.g. "a" followed by U+1F600 gives 2.
            return Character.codePointCount(input, index, input.length());
    }

    /**
     * Helper subclasses must implement to translate the individual Codepoints.
     * @param codePoint int character input to translate
     * @param out Writer to optionally push the translated output to
     * @return boolean as to whether translation occurred or not
     * @throws IOException if and only if the Writer produces an IOException
     */
    public abstract boolean translateCodePoint(int codePoint, Writer out) throws IOException;

    public final int mode;

    public CodePointTranslator(int mode) {
        this.mode = mode;
    }

    /**
     * Translates the whole input in one pass; used when the mode is not 0.
     *
     * @param input CharSequence that is being translated
     * @param out Writer to translate the text to
     */
    public void translateAll(final CharSequence input, final Writer out) {}

    public String getClassName() {
        final Class<?> clazz = getClass();
        // Anonymous classes have an empty simple name, so the full name keeps the message
        // readable.
        if (clazz.isAnonymousClass()) {
            return clazz.getName();
        }
        return clazz.getSimpleName();
    }
}
