package text.translate;

import java.io.IOException;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Translate {@code char[]}s to {@code char[]}s by doing a lookup
 * on the index of the input {@code char[]} and returning the
 * result.
 */
public class LookupTranslator extends CharSequenceTranslator {

    public final Map<String, String> lookupMap;
    public final HashSet<Character> prefixSet;
    public final int shortest;
    public final int longest;

    /**
     * Define the lookup table to be used in translation
     *
     * @param lookup Map to be used in lookup translation
     */
    public LookupTranslator(final Map<CharSequence, CharSequence> lookup) {
        // An empty map leaves shortest at Integer.MAX_VALUE and longest at 0, and no index ever
        // matches.
        if (lookup == null) {
            throw new InvalidParameterException("lookupMap cannot be null");
        }
        this.lookupMap = new HashMap<>();
        this.prefixSet = new HashSet<>();
        int currentShortest = Integer.MAX_VALUE;
        int currentLongest = 0;

        for (final Map.Entry<CharSequence, CharSequence> pair : lookup.entrySet()) {
            // If two keys have equal strings, the one iterated later overwrites the earlier.
            this.lookupMap.put(pair.getKey().toString(), pair.getValue().toString());
            // charAt(0) throws on an empty key, so every key must be non-empty.
            this.prefixSet.add(pair.getKey().charAt(0));
            final int sz = pair.getKey().length();
            if (sz < currentShortest) {
                currentShortest = sz;
            }
            if (sz > currentLongest) {
                currentLongest = sz;
            }
        }
        this.shortest = currentShortest;
        this.longest = currentLongest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        // Quick reject: only an index whose char starts some key is searched.
        if (prefixSet.contains(input.charAt(index))) {
            int max = longest;
            // Clamps so subSequence stays in bounds, e.g. length 5, index 3, longest 4 gives max
            // 2.
            if (index + longest > input.length()) {
                max = input.length() - index;
            }
            // descend so as to get a greedy algorithm
            for (int i = max; i >= shortest; i--) {
                // With keys "&" and "&amp", the longer key is tried first and wins.
                final CharSequence subSeq = input.subSequence(index, index + i);
                final String result = lookupMap.get(subSeq.toString());

                if (result != null) {
                    out.write(result);
                    // The return is the number of chars consumed, not code points.
                    return i;
                }
            }
        }
        return 0;
    }
}
