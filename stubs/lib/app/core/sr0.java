// Stands in for the ads SDK's (obfuscated) native-ad view holder with its controller g.
package app.core;

public final class sr0 {
    public jo0 g;
}
