// Stands in for the ads SDK's copy of the player's (obfuscated) bandwidth meter type.
package app.core;

public interface gp2 {
}
