// Stands in for the ads SDK's copy of the player's (obfuscated) bandwidth listener list entry.
package app.core;

public interface ts1 extends qs1 {
}
