// Stands in for the Play services LocationSettingsResponse: the result of a settings check that passed.
package location;

public class LocationSettingsResponse {
}
