// Stands in for the ads SDK's (obfuscated) secondary ad-loader adapter type AdConfig holds.
package app.core;

public interface jo {
}
