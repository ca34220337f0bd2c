// Stands in for the ads SDK's copy of the player's (obfuscated) FLAC stream metadata: max block size b, sample rate e,
// sample rate code f, channels g, bits per sample i.
package app.core;

public final class h0 {
    public int b;
    public int e;
    public int f;
    public int g;
    public int i;
}
