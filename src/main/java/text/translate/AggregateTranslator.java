package text.translate;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Executes a sequence of translators one after the other. Execution ends whenever
 * the first translator consumes code points from the input.
 *
 */

public class AggregateTranslator extends CharSequenceTranslator {
    public final List<CharSequenceTranslator> translators = new ArrayList<>();

    /**
     * <p>Specify the translators to be used at creation time.</p>
     *
     * @param translators CharSequenceTranslator array to aggregate
     */
    public AggregateTranslator(final CharSequenceTranslator... translators) {
        // Null entries are skipped. An empty or all-null argument gives a translator that always
        // returns 0.
        for (final CharSequenceTranslator translator : translators) {
            if (translator != null) {
                this.translators.add(translator);
            }
        }
    }

    /**
     * The first translator to consume code points from the input is the 'winner'.
     * Execution stops with the number of consumed code points being returned.
     * {@inheritDoc}
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        // Argument order is priority: an earlier translator wins even if a later one would also
        // match.
        for (final CharSequenceTranslator translator : translators) {
            final int consumed = translator.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        // 0 means no translator consumed anything at this index.
        return 0;
    }
}
