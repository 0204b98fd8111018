/*
 * Base activity for screens that want a stream of location fixes. Subclasses supply the layout and
 * must call buildGoogleApiClient themselves; once connected, onConnected requests updates every
 * 1000 ms and delivers them to the subclass's onLocationChanged.
 */
package com.melrarel.gpsmap.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

/**
 * An activity that shows [getLayout] and, once [buildGoogleApiClient] has connected, receives
 * location updates in onLocationChanged.
 */
abstract class LocationActivity : AppCompatActivity(), LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Null until buildGoogleApiClient runs; onConnected passes it on.
     */
    var mGoogleApiClient: GoogleApiClient? = null

    abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
    }

    @Synchronized
    fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
        mGoogleApiClient!!.connect()
    }

    override fun onConnected(connectionHint: Bundle?) {
        val request = LocationRequest.create().setInterval(1000)
        // No permission check happens here, so location permission must already be held or the
        // request fails.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this)
    }
}
