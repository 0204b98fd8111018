/*
 * Tests the place-search screen: a category and a radius are chosen from two spinners, Search
 * needs a location fix and the location permission, and found places fill a RecyclerView whose
 * chosen row opens MapActivity with a route. The categories load asynchronously, so
 * openPlaceSearch waits for the category spinner's adapter. Location is arranged with simulateFix,
 * setLocationOn and refuseLocation around the search that needs it.
 */
package com.melrarel.gpsmap

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.melrarel.gpsmap.model.entity.PlaceSearch
import com.melrarel.gpsmap.utils.PLACE
import com.melrarel.gpsmap.view.activity.MainActivity
import com.melrarel.gpsmap.view.fragments.FragmentPlaceSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaceSearchTest {

    private fun openPlaceSearch(launcher: MainActivity): FragmentPlaceSearch {
        val screen = launcher.open(R.id.btnShowPlaceSearch) as FragmentPlaceSearch
        waitFor("the categories") { spinner(launcher, R.id.spinnerPlace).adapter != null }
        return screen
    }

    private fun spinner(launcher: MainActivity, id: Int) = launcher.findViewById<Spinner>(id)!!

    private fun rows(launcher: MainActivity) = launcher.findViewById<RecyclerView>(R.id.recyclerView)!!

    private fun search(launcher: MainActivity) {
        launcher.findViewById<View>(R.id.btnSearch)!!.performClick()
        idle()
    }

    @Test
    fun categoriesAreKeptAndSearchFindsNearbyPlacesOfTheType() {
        var launcher = startLauncher()
        openPlaceSearch(launcher)
        val names = app.resources.getStringArray(R.array.place_name_array)
        val categories = spinner(launcher, R.id.spinnerPlace).adapter
        // There are 29 categories, each paired by index with its name in place_name_array and its
        // value in PLACE.
        assertEquals(29, categories.count)
        for (i in 0 until 29) {
            val category = categories.getItem(i) as PlaceSearch
            assertEquals(names[i], category.name)
            assertEquals(PLACE[i], category.value)
        }
        spinner(launcher, R.id.spinnerPlace).setSelection(19)
        spinner(launcher, R.id.spinnerRadius).setSelection(3)
        idle()

        // A second launcher in the same test must show the same choices, so the choices outlast
        // the activity.
        launcher = startLauncher()
        openPlaceSearch(launcher)
        assertEquals(19, spinner(launcher, R.id.spinnerPlace).selectedItemPosition)
        assertEquals(3, spinner(launcher, R.id.spinnerRadius).selectedItemPosition)

        search(launcher)
        simulateFix(18.5204, 73.8567)
        waitFor("the places") { rows(launcher).adapter!!.itemCount > 0 }
        assertEquals(1, rows(launcher).adapter!!.itemCount)
        rows(launcher).getChildAt(0).performClick()
        assertEquals("Sassoon General Hospital", latestDialog().findViewById<TextView>(R.id.tvName)!!.text.toString())
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val mapScreen = launchMap(launcher)
        // Category 19 gives the map the title Hospital and the place marker the hospital icon; the
        // source marker sits at the simulated fix.
        assertEquals("Hospital", mapScreen.supportActionBar!!.title)
        val map = mapScreen.map()
        val (source, place) = map.markers
        assertEquals(R.drawable.boy, source.options.icon.resourceId)
        assertEquals(18.5204, source.position.latitude, 1e-9)
        assertEquals(R.drawable.ic_hospital, place.options.icon.resourceId)
        assertEquals("Sassoon General Hospital", place.title)
        assertEquals("Jai Prakash Narayan Road, Pune, Maharashtra 411001, India", place.options.snippet)
        waitFor("the route") { map.polylines.isNotEmpty() }
        // The route ends at the found place's latitude.
        assertEquals(18.5258, map.polylines.single().points.last().latitude, 1e-5)
    }

    @Test
    fun searchWithLocationOffAsksToTurnItOnThenSearches() {
        val launcher = startLauncher()
        val screen = openPlaceSearch(launcher)
        setLocationOn(false)
        search(launcher)
        // purpose and the low 16 bits of the request code both hold 12, the part of the code the
        // support library keeps for the fragment.
        assertEquals(12, screen.purpose)
        val request = shadowOf(launcher).lastIntentSenderRequest
        assertEquals(12, request.requestCode and 0xffff)

        setLocationOn(true)
        shadowOf(launcher).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        simulateFix(18.9217, 72.8330)
        // The rows stay at 0 both before and after an empty answer, so the wait is on tvNoAddress.
        waitFor("the places") { launcher.findViewById<View>(R.id.tvNoAddress)!!.visibility == View.VISIBLE }
        assertEquals(0, rows(launcher).adapter!!.itemCount)
    }

    @Test
    fun searchWithoutSavedLocationToastsAndSendsNothing() {
        val launcher = startLauncher()
        openPlaceSearch(launcher)
        search(launcher)
        // Counting after the first search makes the comparison cover only the second search.
        val before = requestsServed()
        search(launcher)
        assertEquals(app.getString(R.string.toast_error_no_location_available), ShadowToast.getTextOfLatestToast())
        assertEquals(before, requestsServed())
        // No dialog may be left showing after the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun refusedLocationLeavesTheSearchUndone() {
        val launcher = startLauncher(locationGranted = false)
        // Each refuseLocation expects Dexter's screen to be the next one started: at launch, on
        // opening the screen and on Search, three asks in all.
        refuseLocation(launcher)
        val screen = openPlaceSearch(launcher)
        refuseLocation(launcher)
        search(launcher)
        refuseLocation(launcher)
        // After three refusals mGoogleApiClient stays null and no rows appear.
        assertNull(screen.mGoogleApiClient)
        assertEquals(0, rows(launcher).adapter!!.itemCount)
    }
}
