// Stands in for the ads SDK's copy of Guava's Splitter strategy (obfuscated): gives the parts of a sequence.
package app.core;

import java.util.Iterator;

public interface xq1 {
    Iterator i(StringSplitter splitter, CharSequence sequence);
}
