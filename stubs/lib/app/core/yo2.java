// Stands in for the ads SDK's copy of the player's (obfuscated) track selection listener type.
package app.core;

public interface yo2 {
}
