// Stands in for the ads SDK's copy of the player's (obfuscated) base track selection: keeps the group and tracks.
package app.core;

public class wn2 {
    public final ni0 group;
    public final int[] tracks;

    public wn2(ni0 group, int[] tracks, int type) {
        this.group = group;
        this.tracks = tracks;
    }
}
