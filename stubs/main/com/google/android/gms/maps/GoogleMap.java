// Stand-in for Google Play services (maps): draws nothing, but keeps what it was told (type,
// markers, polylines, camera, my-location layer) so a run can read what the map would show.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Web Mercator projection of the current camera onto the map surface, in pixels. */
    public class Projection {
        public Point toScreenLocation(LatLng latLng) {
            // Reads the live camera and counts 256 pixels per world at zoom 0; the real projection
            // is a fixed snapshot and counts 256 dp.
            double scale = 256 * Math.pow(2, camera.zoom);
            double x = (mercatorX(latLng) - mercatorX(camera.target)) * scale + surface.getWidth() / 2.0;
            double y = (mercatorY(latLng) - mercatorY(camera.target)) * scale + surface.getHeight() / 2.0;
            return new Point((int) Math.round(x), (int) Math.round(y));
        }
    }

    private final View surface;
    private final View myLocationButton;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private InfoWindowAdapter infoWindowAdapter;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();

    GoogleMap(View surface, View myLocationButton) {
        this.surface = surface;
        this.myLocationButton = myLocationButton;
    }

    private static double mercatorX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shows the my-location button with the layer, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        // No check here; the real map throws SecurityException without location permission.
        myLocationEnabled = enabled;
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once; the real map animates over time.
        camera = update.position;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * Absent from the real map, as are getPolylines and getInfoWindowAdapter.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
