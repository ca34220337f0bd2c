// Stands in for the Play services LocationSettingsRequest: the location requests whose settings are checked.
package location;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;
    public final boolean needBle;

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle) {
        this.requests = new ArrayList<>(requests);
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }
}
