// Stand-in for Google Play services' location settings check: satisfied when the GPS or network
// provider is on; otherwise the resolution opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {}

    /**
     * Ignores the request, which the real check weighs; passes if either provider is on, else
     * opens system settings rather than Play services' own dialog.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Status status;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
