// Stands in for the ads SDK's copy of the player's (obfuscated) sample number holder.
package app.core;

public final class f0_2 {
    public long a;
}
