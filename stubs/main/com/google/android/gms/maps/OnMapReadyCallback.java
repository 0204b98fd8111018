// Stand-in for Google Play services (maps), which runs as a service app on a device and is not available here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
