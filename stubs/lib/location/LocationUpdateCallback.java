// Stands in for the Play services LocationCallback: receives the fixes of a location request.
package location;

import com.google.android.gms.location.LocationResult;

public abstract class LocationUpdateCallback {
    public abstract void onLocationResult(LocationResult locationResult);
}
