/*
 * Shows a place on a Google map. It is launched with a PlaceData JSON extra and a FROM_TYPE code
 * that picks how the map is drawn. onCreate reads the intent and requests location permission
 * while the map loads; onMapReady then enables the my-location layer when allowed and calls
 * drawPath, which needs both the map and the parsed intent data. In types 1 and 2, drawPath places
 * source and destination markers and draws a red route from points supplied by MyViewModel. In
 * type 3 it shows only a pinned destination whose custom info window button fires a
 * google.navigation view intent.
 */
package com.melrarel.gpsmap.view.activity

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.AdView
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.utils.MAP_ICON
import com.melrarel.gpsmap.utils.Utils
import com.melrarel.gpsmap.utils.toastSuccess
import com.melrarel.gpsmap.view.view.OnInfoWindowElemTouchListener
import com.melrarel.gpsmap.viewmodel.MyViewModel

import kotlinx.android.synthetic.main.activity_map.*
import org.jetbrains.anko.indeterminateProgressDialog

/**
 * Relies on LocationActivity for mGoogleApiClient, buildGoogleApiClient and the location callback
 * overridden below.
 */
class MapActivity : LocationActivity(), OnMapReadyCallback, View.OnClickListener {


    /**
     * Assigned in onCreate from the "PlaceData" extra and read by drawPath and the info window
     * adapter.
     */
    private lateinit var destinationData: PlaceData
    private var myLocation: Location? = null
    private var type = 0 // 1 - destination , 2- source type ,3- Geo Address To Latlongs
    /**
     * Stays null in type 3; otherwise parsed from the "Source" extra, but dereferenced only when
     * type is 2.
     */
    private var sourceData: PlaceData? = null
    /**
     * Null until onMapReady, which is why onClick and the permission grant callback test it.
     */
    private var mMap: GoogleMap? = null
    /**
     * -1 means no preset place; any other value indexes both place_name_array for the title and
     * MAP_ICON for the destination icon, so the two must stay in the same order.
     */
    private var placeIndex = -1
    override fun getLayout(): Int = R.layout.activity_map
    /**
     * Created only when type is not 3 and cancelled only by the route observer, which type 3 never
     * reaches.
     */
    private lateinit var dialog:ProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner is loaded only in layouts that contain adLayout.
        if (findViewById<LinearLayout>(R.id.adLayout) != null) {
            val adView = AdView(this)
            Utils.showBannerAd(adView, adLayout, this)
        }
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment?
        checkLocationPermission()

        // The map callback reads destinationData, type and sourceData, which are set further down
        // in this method.
        mapFragment!!.getMapAsync(this)

        destinationData = Gson().fromJson(intent.getStringExtra("PlaceData"), PlaceData::class.java)

        type = intent.getIntExtra("FROM_TYPE", 0)
        // Type 3 titles the screen with the destination address and never reads a source; other
        // types parse "Source" and take a generic title that type 1 then overrides.
        if (type == 3) {
            supportActionBar!!.title = destinationData.location
        } else {
            sourceData = Gson().fromJson(intent.getStringExtra("Source"), PlaceData::class.java)
            supportActionBar!!.title = getString(R.string.title_place_search)
        }
        if (type == 1) {
            placeIndex = intent.getIntExtra("PlaceIndex", -1)
            // For example, PlaceIndex 2 shows the third entry of place_name_array; without the
            // extra the destination name is shown.
            if (placeIndex != -1) {
                val title = resources.getStringArray(R.array.place_name_array)[placeIndex]
                supportActionBar!!.title = title
            } else {
                supportActionBar!!.title = destinationData.name
            }

        }
        banSatellite.setOnClickListener(this)
        btnTerrain.setOnClickListener(this)
        btnRoad.setOnClickListener(this)
        btnHybrid.setOnClickListener(this)
    }

    /**
     * All branches use mMap, which exists only after onMapReady; a tap before it is let go.
     */
    override fun onClick(v: View?) {
        mMap ?: return
        if (v == banSatellite) {
            mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            toastSuccess(R.string.toast_satelite_view)
        } else if (v == btnTerrain) {
            mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            toastSuccess(R.string.toast_terrain_view)
        } else if (v == btnRoad) {
            mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            toastSuccess(R.string.toast_road_view)
        } else if (v == btnHybrid) {
            mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            toastSuccess(R.string.toast_hybrid_view)
        }
    }

    private fun drawPath() {
        if (type != 3) {
            dialog =
            indeterminateProgressDialog(getString(R.string.please_wait))
            dialog.show()
        }

        // When the SourceLat/SourceLong extras are absent the source falls back to the
        // destination's own coordinates, so the route request gets two identical points; type 2
        // replaces this with sourceData.
        var latlongs = LatLng(intent.getDoubleExtra("SourceLat", destinationData.latitude!!), intent.getDoubleExtra("SourceLong", destinationData.longnitude!!))
        var latlongd = LatLng(destinationData.latitude!!, destinationData.longnitude!!)
        if (type == 2) {
            latlongs = LatLng(sourceData!!.latitude!!, sourceData!!.longnitude!!)
        }
        val listSrcMarker = MarkerOptions()
        listSrcMarker.position(latlongs)
        // Type 3 adds no source marker; type 2 titles it with the source name, and every other
        // type gets the boy icon instead.
        if (type != 3) {

            if (type == 2)
                listSrcMarker.title(sourceData!!.name!!)
            if (type != 2)
                listSrcMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.boy))
            mMap!!.addMarker(listSrcMarker)
        }
        val listDestmarker = MarkerOptions()

        // The destination marker is titled unless type is 3, and only type 1 adds the address
        // snippet and, with a preset index, the place icon.
        if (type != 3)
            listDestmarker.title(destinationData.name!!)
        if (type == 1)
            listDestmarker.snippet(destinationData.location)
        listDestmarker.position(latlongd)
        if (type == 1 && placeIndex != -1)
            listDestmarker.icon(BitmapDescriptorFactory.fromResource(MAP_ICON[placeIndex]))
        // initAddressView installs the info window adapter before the marker is added, so
        // showInfoWindow uses the custom view; the camera then animates to the destination at zoom
        // 12. Any exception in this block is swallowed, leaving whatever had already been drawn.
        if (type == 3) {
            listDestmarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
            try {
                initAddressView()
                mMap!!.addMarker(listDestmarker).showInfoWindow()
                latlongd = LatLng(destinationData.latitude!!, destinationData.longnitude!!)
                val zoom = 12f// bigger is more zoomed : 0 - 20
                val builder = CameraPosition.Builder()
                builder.zoom(zoom)
                builder.target(latlongd)
                mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()))
            } catch (e: Exception) {
            }
        } else
            mMap!!.addMarker(listDestmarker)
        // Type 3 needs no route and never created dialog, which the observer below cancels.
        if (type == 3) return
        val customLocationViewModel = ViewModelProviders.of(this).get(MyViewModel::class.java)
        // Each emitted value is a list of routes, each a list of maps whose "lat" and "lng"
        // entries are numeric strings.
        val liveData = customLocationViewModel.getDirectionPoint(listSrcMarker.position, listDestmarker.position)!!
        liveData.observe(this, object : Observer<List<List<HashMap<String, String>>>> {
            override fun onChanged(result: List<List<HashMap<String, String>>>?) {

                try {
                    // poly is replaced for every route, so only the last one is added: with two
                    // routes only result[1] is drawn.
                    var poly: PolylineOptions? = null
                    // Traversing through all the routes
                    for (i in result!!.indices) {
                        val points = ArrayList<LatLng>()
                        poly = PolylineOptions()
                        // Fetching i-th route
                        val path = result[i]
                        // Fetching all the points in i-th route
                        for (j in path.indices) {
                            val point = path[j]
                            // A missing key or non-numeric string throws here; the catch then
                            // skips addPolyline, so no route appears at all.
                            val lat = point["lat"]!!.toDouble()
                            val lng = point["lng"]!!.toDouble()
                            points.add(LatLng(lat, lng))
                        }
                        // Adding all the points in the route to LineOptions
                        poly.addAll(points)
                        poly.width(12f)
                        poly.color(Color.RED)
                        poly.geodesic(true)
                    }

                    if (poly != null)
                        mMap!!.addPolyline(poly)
                } catch (e: Exception) {
                }
                // Kept outside the try so the dialog closes even when result is null or parsing
                // fails.
                dialog.cancel()
            }
        })

    }

    private fun checkLocationPermission() {
        // Dexter asks for fine location at runtime and reports the outcome through the listener
        // below.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // The client is built at most once, whether this callback or onMapReady
                        // runs first.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient()
                        }
                        // isMyLocationEnabled needs the permission, so the platform check guards
                        // it.
                        if (ActivityCompat.checkSelfPermission(this@MapActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this@MapActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return
                        }
                        // If the map is not ready yet, onMapReady enables the layer instead.
                        if (mMap != null)
                            mMap!!.isMyLocationEnabled = true

                    }

                    // A denial leaves the map without the my-location layer; nothing else reacts.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    }
                }).check()
    }


    override fun onLocationChanged(location: Location?) {
        // Type 3 keeps the camera on the destination: it stops updates without moving the map.
        if (type == 3) {
            if (mGoogleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            }
            return
        }
        myLocation = location
        val latlong = LatLng(location!!.latitude, location.longitude)
        val cpabuilder = CameraPosition.Builder()
        cpabuilder.zoom(12f)
        cpabuilder.target(latlong)

        // Zoom 12 matches the destination view used in type 3.
        mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cpabuilder.build()))

        // Updates are removed after the first handled fix, so the camera centres on the device
        // once and does not follow it.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Terrain is overwritten two lines below, so the map always opens in normal mode.
        googleMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
        mMap = googleMap


        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        // From API 23 the layer is enabled only if coarse location is granted at runtime; older
        // versions enable it without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (mGoogleApiClient == null) {
                    buildGoogleApiClient()
                }
                mMap!!.isMyLocationEnabled = true
            }
        } else {
            if (mGoogleApiClient == null)
                buildGoogleApiClient()
            mMap!!.isMyLocationEnabled = true
        }
        // Called last so that markers and the route are drawn on a map whose type and my-location
        // layer are already set.
        drawPath()

    }

    private fun initAddressView() {

        // The 20 + 39 dp offset is converted to pixels for the screen density before being handed
        // to mapWrapperLayout.
        mapWrapperLayout.init(mMap!!, Utils.getPixelsFromDp(this, 20 + 39))
        // Inflated once and reused for every marker; the adapter only refills its texts.
        val infoWindow = layoutInflater.inflate(R.layout.info_widow_layout, null)
        val infoTitle = infoWindow.findViewById<TextView>(R.id.info_window_title)
        val infoSnippet = infoWindow.findViewById<TextView>(R.id.info_window_subtitle)
        val infoButton = infoWindow.findViewById<Button>(R.id.btnOpen)
        // The same drawable is given for both button states.
        val infoButtonListener: OnInfoWindowElemTouchListener = object : OnInfoWindowElemTouchListener(infoButton,
                resources.getDrawable(R.drawable.round_but_green_sel),
                resources.getDrawable(R.drawable.round_but_green_sel)) {
            override fun onClickConfirmed(v: View, marker: Marker) {
                // Opens navigation to the tapped marker's coordinates with travelmode=d.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q= " + marker.position.latitude + "," + marker.position.longitude + "&travelmode=d")))
            }
        }
        infoButton.setOnTouchListener(infoButtonListener)

        mMap!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null here makes the map call getInfoContents and wrap its view in the
            // default window frame.
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View? {

                // Setting up the infoWindow with current's marker info
                infoTitle.text = destinationData.name
                // The texts always come from destinationData, which matches the single marker
                // shown in type 3.
                infoSnippet.text = destinationData.location
                // Links the button listener to the marker, so onClickConfirmed receives it.
                infoButtonListener.setMarker(marker)

                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow)
                return infoWindow
            }
        })
    }
}
