// Stands in for the ads SDK's (obfuscated) request holder whose field c MappingFunction sets.
package app.core;

public final class fi1 {
    public yf0 c;
}
