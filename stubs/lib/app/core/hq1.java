// Stands in for the ads SDK's copy of Guava's CharMatcher constants (obfuscated): c is the default options value.
package app.core;

public final class hq1 {
    public static final hq1 c = new hq1();
}
