// Stands in for the ads SDK's copy of Guava's CharMatcher (obfuscated): tells which chars separate parts.
package app.core;

public interface iq1 {
    boolean a(char c);
}
