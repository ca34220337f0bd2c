// Stands in for the Play services SettingsClient: checks the device's location settings with LocationManager.
package locationservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import location.LocationSettingsRequest;
import location.LocationSettingsResponse;
import tasks.Task;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Passes when GPS is on for a high-accuracy request, or the network provider or GPS is on for
     * the others; otherwise fails with a resolution that opens the location settings.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.requests) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? !gps : !(gps || network)) {
                satisfied = false;
            }
        }
        Task<LocationSettingsResponse> task = new Task<>();
        if (satisfied) {
            task.setResult(new LocationSettingsResponse());
        } else {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            task.setException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", settings)));
        }
        return task;
    }
}
