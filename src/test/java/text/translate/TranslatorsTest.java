/*
 * Checks the text translators: each escaper writes only the code points outside the range it
 * keeps, and an AggregateTranslator tries its translators in order, with the lookup taking the
 * longest key that matches.
 */
package text.translate;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TranslatorsTest {

    @Test
    public void escapersWriteCodePointsOutsideWhatTheyKeep() {
        // A supplementary code point is written as its surrogate pair and consumed whole.
        assertEquals("caf\\u00E9 \\uD83D\\uDE00", UnicodeEscaper.between(0x20, 0x7e).translate("caf\u00e9 \uD83D\uDE00"));
        assertEquals("caf&#233; &#128512;", NumericEntityEscaper.between(0x7f, Integer.MAX_VALUE).translate("caf\u00e9 \uD83D\uDE00"));
    }

    @Test
    public void lookupIsGreedyAndTheFirstTranslatorWins() {
        Map<CharSequence, CharSequence> entities = new HashMap<>();
        entities.put("&", "&amp;");
        entities.put("&&", "&and;");
        entities.put("\u00e9", "&eacute;");
        CharSequenceTranslator translator = new AggregateTranslator(new LookupTranslator(entities), UnicodeEscaper.between(0x20, 0x7e));
        // '&&' becomes &and; rather than two &amp;, é comes from the map before the escaper sees
        // it, and è, which is not in the map, falls to the escaper.
        assertEquals("a&and;b&amp;c&eacute;\\u00E8", translator.translate("a&&b&c\u00e9\u00e8"));
    }
}
