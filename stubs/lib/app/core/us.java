// Stands in for the ads SDK's (obfuscated) analytics options type AdConfig holds.
package app.core;

public interface us {
}
