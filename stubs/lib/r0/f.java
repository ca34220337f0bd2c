// Stands in for the ads SDK's (obfuscated) Splitter strategy on a char matcher: splits where the matcher matches.
package r0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.StringSplitter;
import app.core.iq1;
import app.core.xq1;

/**
 * Splits on each matched char and ignores the splitter's settings and kind, so empty parts stay
 * and no trimming or limit applies, unlike Guava.
 */
public final class f implements xq1 {
    public final iq1 matcher;
    public final int kind;

    public f(iq1 matcher, int kind) {
        this.matcher = matcher;
        this.kind = kind;
    }

    @Override
    public Iterator i(StringSplitter splitter, CharSequence sequence) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int index = 0; index < sequence.length(); index++) {
            if (matcher.a(sequence.charAt(index))) {
                parts.add(sequence.subSequence(start, index).toString());
                start = index + 1;
            }
        }
        parts.add(sequence.subSequence(start, sequence.length()).toString());
        return parts.iterator();
    }
}
