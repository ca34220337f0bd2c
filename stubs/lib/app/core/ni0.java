// Stands in for the ads SDK's copy of the player's (obfuscated) track group type.
package app.core;

public interface ni0 {
}
