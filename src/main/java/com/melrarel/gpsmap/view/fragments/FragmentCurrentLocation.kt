/*
 * Shows a Google map inside a child SupportMapFragment, lets four image buttons switch the map
 * type, and animates the camera to a location fix. onCreateView builds the progress dialog and
 * inflates the layout. onViewCreated then asks for the map asynchronously and wires the buttons.
 * onMapReady stores the map, turns on the my-location layer when permission allows, and rebinds a
 * click handler on locationButton. onLocationChange centres on the fix and then unregisters, so
 * each start of updates moves the camera once. mMap stays null until onMapReady, so every later
 * user checks it first.
 */
package com.melrarel.gpsmap.view.fragments

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.utils.isLocationEnabled
import com.melrarel.gpsmap.utils.toastSuccess

@Suppress("PrivatePropertyName")
class FragmentCurrentLocation : FragmentLocation(),View.OnClickListener, OnMapReadyCallback {
    /**
     * Stays null until onMapReady assigns it, which is why onClick, onLocationChange and
     * onPermissionSuccess each guard before touching it.
     */
    private var mMap: GoogleMap? = null
    /**
     * Built in onCreateView and dismissed in onLocationChange, so onCreateView must run before any
     * location callback or the lateinit access throws.
     */
    private lateinit var pd: ProgressDialog
    /**
     * Root view of the nested map fragment, kept so onMapReady can search it for locationButton.
     */
    private lateinit var mapView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With setCancelable(true), the user can dismiss the dialog with back before a fix
        // arrives.
        pd = ProgressDialog(requireContext())
        pd.setMessage(getString(R.string.please_wait))
        pd.setCancelable(true)

        return inflater.inflate(R.layout.fragment_current_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up through childFragmentManager because the map fragment lives inside this
        // fragment's layout; the cast throws if R.id.map is not a SupportMapFragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapView = mapFragment.view!!
        mapFragment.getMapAsync(this)

        // All four buttons share this fragment as listener, and onClick tells them apart by
        // identity.
        this.view!!.findViewById<ImageView>(R.id.banSatellite).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(R.id.btnTerrain).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(R.id.btnRoad).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(R.id.btnHybrid).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The client exists only if onMapReady built it, so updates are removed only in that case.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                this
            );
        }
    }

    /**
     * Clicks are matched by identity against freshly looked-up views. A click before onMapReady is
     * let go, as the map is still null.
     */
    override fun onClick(v: View?) {
        mMap ?: return
        when {
            v === view!!.findViewById<ImageView>(R.id.banSatellite) -> {
                mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                toastSuccess(R.string.toast_satelite_view)
            }
            v === view!!.findViewById<ImageView>(R.id.btnTerrain) -> {
                mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                toastSuccess(R.string.toast_terrain_view)
            }
            v === view!!.findViewById<ImageView>(R.id.btnRoad) -> {
                mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                toastSuccess(R.string.toast_road_view)
            }
            v === view!!.findViewById<ImageView>(R.id.btnHybrid) -> {
                mMap!!.mapType =
                    GoogleMap.MAP_TYPE_HYBRID
                toastSuccess(R.string.toast_hybrid_view)
            }
        }
    }

    /**
     * A null location throws at the !! below, so callers must pass a real fix.
     */
    override fun onLocationChange(location: Location?) {
        if (pd.isShowing) {
            pd.dismiss()
        }
        val tracker = LatLng(
            location!!.latitude, location.longitude
        )
        val cameraPosition = CameraPosition.Builder()
        // Zoom is fixed at 16.5 whatever the user zoomed to; only target and zoom are set, so
        // bearing and tilt come from the builder's defaults.
        cameraPosition.zoom(16.5f)

        cameraPosition.target(tracker)
        if (mMap != null) {
            mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()))
        }

        // Unregistering right after the first fix makes this a one-shot move rather than
        // continuous tracking.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL



        // From M onward, coarse location must be granted at runtime before the my-location layer
        // is enabled; below M the else branch enables it without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkPermCoarsLoc = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission
                .ACCESS_COARSE_LOCATION)
            if (checkPermCoarsLoc == PackageManager.PERMISSION_GRANTED) {
                // The client is built only once, so a repeated onMapReady reuses it.
                if (mGoogleApiClient == null) buildGoogleApiClient()
                mMap!!.isMyLocationEnabled = true

                // The button search proceeds only when the view with this numeric id is found
                // inside mapView.
                if (mapView != null && mapView.findViewById<View?>(("1").toInt()) != null) {

                    // Get the button view
                    try {
                        val locationButton =
                            (mapView.findViewById<View>(("1").toInt()).parent as View).findViewById<View>(
                                ("2").toInt()
                            )
                        // Replaces the button's click handling: if location services are off it
                        // calls checkLocationSettings, otherwise it starts updates.
                        if (locationButton != null) {
                            locationButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    if (!isLocationEnabled(activity!!)) {

                                        checkLocationSettings(13)
                                    } else {
                                        startLocationUpdates()
                                    }
                                }
                            })
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
        } else {
            // The pre-M path mirrors the M branch, except that its click always calls
            // checkLocationSettings(13) without testing whether location is enabled.
            if (mGoogleApiClient == null) buildGoogleApiClient()
            mMap!!.isMyLocationEnabled = true
            if (mapView != null && mapView.findViewById<View?>(("1").toInt()) != null) {

                // Get the button view
                try {
                    val locationButton =
                        (mapView.findViewById<View>(("1").toInt()).parent as View).findViewById<View>(
                            ("2").toInt()
                        )
                    if (locationButton != null) {
                        locationButton.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                checkLocationSettings(13);
                            }
                        })
                    }
                } catch (e: java.lang.Exception) {

                }
            }
        }
    }


    /**
     * Runs after a grant; on M and above it re-checks the permission, and mMap?. skips the call if
     * the map is not ready yet.
     */
    override fun onPermissionSuccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkPermCoarsLoc = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission
                .ACCESS_COARSE_LOCATION)
            if (checkPermCoarsLoc == PackageManager.PERMISSION_GRANTED) {
                mMap?.isMyLocationEnabled = true
            }
        } else {
            mMap?.isMyLocationEnabled = true
        }

    }

    /**
     * Nothing is shown when a rationale is due.
     */
    override fun onPermissionRationaleShouldBeShown() {
    }

    /**
     * No extra work is done when location updates become possible.
     */
    override fun readyForLocationUpdate() {

    }
}
