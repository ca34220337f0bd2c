// Stands in for the ads SDK's (obfuscated) tertiary ad-loader adapter type AdConfig holds.
package app.core;

public interface xo {
}
