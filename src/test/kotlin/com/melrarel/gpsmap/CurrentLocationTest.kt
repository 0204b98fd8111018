/*
 * Drives the launcher's current-location screen: the GoogleMap comes from the shown fragment's
 * child fragment manager, buttons are pressed, and the map's type and camera and the latest toast
 * are checked. Fixes come from simulateFix and the location setting from setLocationOn, each
 * arranged before the tap that needs it.
 */
package com.melrarel.gpsmap

import android.app.Activity
import android.view.View
import com.google.android.gms.maps.GoogleMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CurrentLocationTest {

    @Test
    fun mapTypeButtonsAndMyLocationButton() {
        val launcher = startLauncher()
        val map = mapIn(launcher.shown().childFragmentManager)
        // Each triple is a button, the type it must set and the toast it must show; in this order
        // each step after the first changes the type from the one before.
        for ((button, type, toast) in listOf(
            Triple(R.id.banSatellite, GoogleMap.MAP_TYPE_SATELLITE, R.string.toast_satelite_view),
            Triple(R.id.btnTerrain, GoogleMap.MAP_TYPE_TERRAIN, R.string.toast_terrain_view),
            Triple(R.id.btnRoad, GoogleMap.MAP_TYPE_NORMAL, R.string.toast_road_view),
            Triple(R.id.btnHybrid, GoogleMap.MAP_TYPE_HYBRID, R.string.toast_hybrid_view))) {
            launcher.findViewById<View>(button)!!.performClick()
            assertEquals(type, map.mapType)
            assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast())
        }

        assertTrue(map.isMyLocationEnabled)
        launcher.shown().view!!.findViewById<View>(2)!!.performClick()
        simulateFix(18.5204, 73.8567)
        assertEquals(18.5204, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(73.8567, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(16.5f, map.cameraPosition.zoom)
    }

    @Test
    fun mapTypeTapWhileTheMapLoadsIsLetGo() {
        val launcher = startLauncher()
        launcher.open(R.id.btnShowFindAddress)
        launcher.findViewById<View>(R.id.btnShowCurrentLocation)!!.performClick()
        // Unlike idle(), this adds the fragment without running the main looper, which mapIn needs
        // to get the map, so the next tap lands before the map is ready and must not throw.
        launcher.supportFragmentManager.executePendingTransactions()
        launcher.findViewById<View>(R.id.btnTerrain)!!.performClick()
        val map = mapIn(launcher.shown().childFragmentManager)
        launcher.findViewById<View>(R.id.btnTerrain)!!.performClick()
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
    }

    @Test
    fun myLocationWithLocationOffAsksToTurnItOnThenCentres() {
        val launcher = startLauncher()
        val map = mapIn(launcher.shown().childFragmentManager)
        setLocationOn(false)
        launcher.shown().view!!.findViewById<View>(2)!!.performClick()
        idle()
        val request = shadowOf(launcher).lastIntentSenderRequest
        // Only the low 16 bits are compared, as the support library puts extra bits above them for
        // a request made from a fragment.
        assertEquals(13, request.requestCode and 0xffff)

        setLocationOn(true)
        shadowOf(launcher).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        simulateFix(18.9398, 72.8355)
        assertEquals(18.9398, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(16.5f, map.cameraPosition.zoom)
    }
}
