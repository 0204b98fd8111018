// Stand-in for Google Play services (location).
package com.google.android.gms.location;

public final class LocationRequest {
    /**
     * Play services defaults to one hour, not ten seconds.
     */
    private long interval = 10000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
