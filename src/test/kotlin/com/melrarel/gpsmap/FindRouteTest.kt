/*
 * Tests the find-route screen: both fields are filled from the place picker, Find Route starts
 * MapActivity, and the map's markers and route polyline are checked against the points the picker
 * gave. The picker never runs; pick() catches its intent and hands back a result holding latitude,
 * longitude and address.
 */
package com.melrarel.gpsmap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.GoogleMap
import com.melrarel.gpsmap.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindRouteTest {

    /** Taps [field] and returns the place from the picker, as the host would. */
    private fun pick(launcher: MainActivity, field: Int, latitude: Double, longitude: Double, address: String) {
        launcher.findViewById<View>(field)!!.performClick()
        val picker = shadowOf(launcher).nextStartedActivityForResult.intent
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.action)
        val place = Intent().putExtra(PlaceAutocomplete.EXTRA_LATITUDE, latitude)
            .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, longitude).putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address)
        // receiveResult delivers the result to the launcher as if the picker had returned, and the
        // tapped field must then show the address.
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, place)
        assertEquals(address, launcher.findViewById<EditText>(field)!!.text.toString())
    }

    @Test
    fun routeBetweenPickedPlacesOpensTheMapWithMarkersAndPath() {
        val launcher = startLauncher()
        launcher.open(R.id.btnShowFindRoute)
        pick(launcher, R.id.efSource, 18.5284, 73.8743, "Pune Junction")
        pick(launcher, R.id.efDest, 18.7500, 73.4070, "Lonavala Railway Station")
        launcher.findViewById<View>(R.id.btnFindRoute)!!.performClick()

        // A map-type tap while the map is still loading is let go.
        val mapScreen = launchMap(launcher) { it.findViewById<View>(R.id.banSatellite)!!.performClick() }
        val map = mapScreen.map()
        // The click made while loading must not throw; only this click, after map(), has to set
        // the type.
        mapScreen.findViewById<View>(R.id.banSatellite)!!.performClick()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals(listOf("Pune Junction", "Lonavala Railway Station"), map.markers.map { it.title })
        waitFor("the route") { map.polylines.isNotEmpty() }
        val corner = Pair(18.5284, 73.4070)
        // The points are the source (18.5284, 73.8743), then the corner at the source's latitude
        // and the destination's longitude twice, then the destination (18.7500, 73.4070), each
        // compared to within 1e-5.
        val expected = listOf(Pair(18.5284, 73.8743), corner, corner, Pair(18.7500, 73.4070))
        val points = map.polylines.single().points
        assertEquals(expected.size, points.size)
        for ((point, want) in points.zip(expected)) {
            assertEquals(want.first, point.latitude, 1e-5)
            assertEquals(want.second, point.longitude, 1e-5)
        }
    }

    @Test
    fun findRouteWithoutSourceOrDestinationToastsWhichIsMissing() {
        val launcher = startLauncher()
        launcher.open(R.id.btnShowFindRoute)
        // With neither field filled, the source is the one named; once the source is picked, the
        // destination is named.
        launcher.findViewById<View>(R.id.btnFindRoute)!!.performClick()
        assertEquals(app.getString(R.string.toast_choose_source_first), ShadowToast.getTextOfLatestToast())
        pick(launcher, R.id.efSource, 18.5284, 73.8743, "Pune Junction")
        launcher.findViewById<View>(R.id.btnFindRoute)!!.performClick()
        assertEquals(app.getString(R.string.toast_choose_destination_first), ShadowToast.getTextOfLatestToast())
    }
}
