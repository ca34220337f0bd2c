// Stands in for the ads SDK's (obfuscated) per-format setting type AdConfig looks up.
package app.core;

public interface oo {
}
