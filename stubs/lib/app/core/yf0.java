// Stands in for the ads SDK's (obfuscated) value type MappingFunction stores into fi1.
package app.core;

public interface yf0 {
}
