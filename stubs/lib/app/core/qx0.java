// Stands in for the ads SDK's copy of the player's (obfuscated) track selector type.
package app.core;

public interface qx0 {
}
