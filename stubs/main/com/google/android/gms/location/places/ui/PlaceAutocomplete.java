// Stand-in for Google Play services (places). Picking a place is the host's part: the picker's
// Intent goes out, and whoever answers returns the place in the result's extras below.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";

    private PlaceAutocomplete() {}

    public static Place getPlace(Context context, Intent data) {
        return new Place(new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)),
                data.getCharSequenceExtra(EXTRA_ADDRESS));
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            return new Intent(ACTION_PICK_PLACE).putExtra(EXTRA_MODE, mode);
        }
    }
}
