// Stand-in for Google Play services' fused location provider: hands on the GPS fixes that
// android.location.LocationManager delivers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.WeakHashMap;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> relays = new WeakHashMap<>();

    FusedLocationProviderApi() {}

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike the real fused provider, which blends location sources, this relays GPS fixes only,
     * through LocationManager, using the request's interval alone and no minimum distance.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        relays.put(listener, relay);
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, relay, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) locationManager(client).removeUpdates(relay);
    }
}
