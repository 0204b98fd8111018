// Stand-in for Google Play services (maps): a marker on the map. Showing its info window asks the
// map's InfoWindowAdapter for the view and lays it out, as the real map does before drawing it.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = adapter == null ? null : adapter.getInfoWindow(this);
        if (view == null && adapter != null) view = adapter.getInfoContents(this);
        if (view != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        infoWindow = view;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    /** The view last drawn as this marker's info window, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }
}
