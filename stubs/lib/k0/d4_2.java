// Stands in for the Mobile Ads ad size parcel; i() is the app-open size.
package k0;

public final class d4_2 {
    public static d4_2 i() {
        return new d4_2();
    }
}
