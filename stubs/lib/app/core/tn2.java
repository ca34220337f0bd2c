// Stands in for the ads SDK's copy of the player's (obfuscated) bandwidth update: total and own bandwidth.
package app.core;

public final class tn2 {
    public final long total;
    public final long own;

    public tn2(long total, long own) {
        this.total = total;
        this.own = own;
    }
}
