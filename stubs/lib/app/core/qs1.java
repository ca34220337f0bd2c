// Stands in for the ads SDK's copy of the player's (obfuscated) bandwidth listener.
package app.core;

public interface qs1 {
    void u(tn2 update);
}
