/*
 * Base fragment that walks a location screen through permission, client connection, settings check
 * and live updates. onViewCreated asks for fine location through Dexter; a grant calls
 * onPermissionSuccess, a permanent denial offers the app settings page. Once
 * buildGoogleApiClient's client connects, onConnected checks the settings under the request code
 * in purpose: satisfied settings call readyForLocationUpdate, unsatisfied ones launch the system
 * resolution, whose OK result starts updates. Each fix is stored in Hawk and then handed to
 * onLocationChange.
 */
package com.melrarel.gpsmap.view.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.melrarel.gpsmap.R
import com.orhanobut.hawk.Hawk

/**
 * A fragment that asks for the location permission once its view exists, checks the location
 * settings once its GoogleApiClient connects, and hands each fix to [onLocationChange] after
 * saving it in Hawk as "Latitude" and "Longitude".
 */
abstract class FragmentLocation : Fragment(), LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Null until buildGoogleApiClient runs; checkLocationSettings and startLocationUpdates both
     * pass it on, so the client must be built first.
     */
    var mGoogleApiClient: GoogleApiClient? = null

    /** Request code for the settings check that runs once the client connects. */
    var purpose = 0

    var isRationaleShow = false

    /**
     * One request at 1000 ms serves both the settings check and the updates, so the settings are
     * verified for the interval later requested.
     */
    private val locationRequest = LocationRequest.create().setInterval(1000)

    abstract fun onPermissionSuccess()

    abstract fun onPermissionRationaleShouldBeShown()

    abstract fun readyForLocationUpdate()

    abstract fun onLocationChange(location: Location?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Dexter.withActivity(requireActivity())
            .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    onPermissionSuccess()
                }

                // A denial that is not permanent does nothing; only a permanent one sends the user
                // toward settings, because the system no longer shows its own prompt.
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    if (response.isPermanentlyDenied) showPermissionSettingDialog()
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    onPermissionRationaleShouldBeShown()
                    showPermissionRationale(token)
                }
            }).check()
    }

    /**
     * Builds and connects on each call; onConnected follows asynchronously once the connection
     * completes.
     */
    @Synchronized
    fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(requireContext())
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
        mGoogleApiClient!!.connect()
    }

    override fun onConnected(connectionHint: Bundle?) {
        checkLocationSettings(purpose)
    }

    /** Satisfied settings lead to [readyForLocationUpdate]; otherwise the user is asked to turn location on. */
    fun checkLocationSettings(requestCode: Int) {
        val request = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, request).setResultCallback { result ->
            val status = result.status
            if (status.statusCode == LocationSettingsStatusCodes.SUCCESS) {
                readyForLocationUpdate()
            } else if (isAdded) {
                startIntentSenderForResult(status.resolution.intentSender, requestCode, null, 0, 0, 0, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: an OK result from any activity started through this
        // fragment starts updates.
        if (resultCode == Activity.RESULT_OK) startLocationUpdates()
    }

    fun startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this)
    }

    override fun onLocationChanged(location: Location) {
        // Saved before the hook, so the stored position is already current when the subclass
        // reacts.
        Hawk.put("Latitude", location.latitude)
        Hawk.put("Longitude", location.longitude)
        onLocationChange(location)
    }

    fun showPermissionRationale(token: PermissionToken) {
        // OK, Cancel and cancelling the dialog each answer the token, so the pending permission
        // request gets a reply.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.permission_rationale)
            .setPositiveButton(R.string.alert_ok) { _, _ -> token.continuePermissionRequest() }
            .setNegativeButton(R.string.alert_cancel) { _, _ -> token.cancelPermissionRequest() }
            .setOnCancelListener { token.cancelPermissionRequest() }
            .show()
    }

    fun showPermissionSettingDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.permission_settings)
            .setPositiveButton(R.string.alert_settings) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null))
                startActivity(intent)
            }
            .setNegativeButton(R.string.alert_cancel, null)
            .show()
    }
}
