// Stands in for a Play services location constant that NearByStations reads into an unused local.
package locationapi;

public final class LocationConstants {
    public static final int value = 0;

    private LocationConstants() {
    }
}
