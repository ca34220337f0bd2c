// Stands in for the ads SDK's copy of Guava's Splitter result (obfuscated): iterates the parts of one sequence.
package app.core;

import java.util.Iterator;

public final class vq1 implements Iterable {
    public final StringSplitter splitter;
    public final CharSequence sequence;

    public vq1(StringSplitter splitter, CharSequence sequence) {
        this.splitter = splitter;
        this.sequence = sequence;
    }

    @Override
    public Iterator iterator() {
        return splitter.iterator(sequence);
    }
}
