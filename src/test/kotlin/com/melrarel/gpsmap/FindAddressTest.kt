/*
 * Tests the find-address screen end to end: a query is typed and sent, results from the map web
 * services started by startLauncher fill the RecyclerView, a tapped row opens a dialog, and its
 * positive button starts MapActivity, whose marker, camera and info window are checked. Answers
 * come from other threads, so results are awaited with waitFor rather than one idle(), and
 * requestsServed() shows when nothing was sent.
 */
package com.melrarel.gpsmap

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melrarel.gpsmap.utils.Utils
import com.melrarel.gpsmap.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindAddressTest {

    /**
     * Opens the screen from the launcher and presses Search with the query; the caller does its
     * own waiting for the answer.
     */
    private fun search(query: String): Pair<MainActivity, View> {
        val launcher = startLauncher()
        val screen = launcher.open(R.id.btnShowFindAddress).view!!
        screen.findViewById<EditText>(R.id.edtSearchAddress)!!.setText(query)
        screen.findViewById<Button>(R.id.btnSearch)!!.performClick()
        return Pair(launcher, screen)
    }

    private fun rows(screen: View) = screen.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun searchListsPlacesAndOpensTheChosenOneOnTheMap() {
        val (launcher, screen) = search("pune hospital")
        waitFor("the results") { rows(screen).adapter!!.itemCount > 0 }
        assertEquals(1, rows(screen).adapter!!.itemCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoAddress)!!.visibility)

        rows(screen).getChildAt(0).performClick()
        val dialog = latestDialog()
        assertEquals("Sassoon General Hospital", dialog.findViewById<TextView>(R.id.tvName)!!.text.toString())
        val address = "Jai Prakash Narayan Road, Pune, Maharashtra 411001, India"
        assertEquals(address, dialog.findViewById<TextView>(R.id.tvAddress)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val mapScreen = launchMap(launcher)
        assertEquals(address, mapScreen.supportActionBar!!.title)
        val map = mapScreen.map()
        val marker = map.markers.single()
        assertEquals(R.drawable.map_pin, marker.options.icon.resourceId)
        assertEquals(18.5258, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(12f, map.cameraPosition.zoom)
        val window = marker.infoWindow
        assertEquals("Sassoon General Hospital", window.findViewById<TextView>(R.id.info_window_title)!!.text.toString())
        assertEquals(address, window.findViewById<TextView>(R.id.info_window_subtitle)!!.text.toString())

        // Press the window's button where the map draws it: centred above the marker.
        val button = window.findViewById<View>(R.id.btnOpen)!!
        val anchor = map.projection.toScreenLocation(marker.position)
        // The window's left edge is anchor.x minus half its width, so the button's centre is that
        // edge plus button.left plus half the button's width: anchor.x 500, a window 200 wide, and
        // a button at left 20 and 60 wide give x = 400 + 20 + 30 = 450. The y formula likewise
        // puts the window's bottom 59 dp, converted to pixels, above the anchor.
        val x = anchor.x - window.width / 2 + button.left + button.width / 2f
        val y = anchor.y - window.height - Utils.getPixelsFromDp(mapScreen, 59) + button.top + button.height / 2f
        val wrapper = mapScreen.findViewById<View>(R.id.mapWrapperLayout)!!
        // A down and then an up at the same point go to the wrapper layout, not to the button, and
        // must start navigation.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        val navigation = shadowOf(mapScreen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        assertEquals("google.navigation:q= 18.5258,73.8713&travelmode=d", navigation.data.toString())
    }

    @Test
    fun queryIsSentWholeFromTheKeyboardsAction() {
        val launcher = startLauncher()
        val screen = launcher.open(R.id.btnShowFindAddress).view!!
        val field = screen.findViewById<EditText>(R.id.edtSearchAddress)!!
        field.setText("hospital & research")
        // The listener gets Go without a key event.
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        // The search action sends the query; one row with the & in its name shows the query
        // arrived whole.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the results") { rows(screen).adapter!!.itemCount > 0 }
        assertEquals(1, rows(screen).adapter!!.itemCount)
        assertEquals("Bombay Hospital & Medical Research Centre", rows(screen).getChildAt(0).findViewById<TextView>(R.id.tvName)!!.text.toString())
    }

    @Test
    fun emptyQueryToastsAndSendsNothing() {
        // requestsServed() must match before and after an empty query, showing nothing was sent.
        val before = requestsServed()
        search("")
        idle()
        assertEquals(app.getString(R.string.toast_error_search_text_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(before, requestsServed())
    }

    @Test
    fun searchThatFindsNothingShowsNoAddress() {
        val (_, screen) = search("atlantis harbour")
        // The adapter's count is 0 both before and after the answer, so the test waits for
        // tvNoAddress to show instead.
        waitFor("the empty answer") { screen.findViewById<View>(R.id.tvNoAddress)!!.visibility == View.VISIBLE }
        assertEquals(0, rows(screen).adapter!!.itemCount)
    }
}
