// Stands in for the ads SDK's (obfuscated) primary ad-loader adapter type AdConfig holds.
package app.core;

public interface lo {
}
