/*
 * Checks that the launcher first shows FragmentCurrentLocation in fragmentContainer and that each
 * of its four buttons replaces it with its own fragment.
 */
package com.melrarel.gpsmap

import com.melrarel.gpsmap.view.fragments.FragmentCurrentLocation
import com.melrarel.gpsmap.view.fragments.FragmentFindAddress
import com.melrarel.gpsmap.view.fragments.FragmentFindRoute
import com.melrarel.gpsmap.view.fragments.FragmentPlaceSearch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensOnCurrentLocationAndEachButtonOpensItsScreen() {
        val launcher = startLauncher()
        assertTrue(launcher.shown() is FragmentCurrentLocation)
        assertTrue(launcher.open(R.id.btnShowFindAddress) is FragmentFindAddress)
        assertTrue(launcher.open(R.id.btnShowFindRoute) is FragmentFindRoute)
        assertTrue(launcher.open(R.id.btnShowPlaceSearch) is FragmentPlaceSearch)
        // Pressing current location last shows the first screen can be opened again after the
        // others.
        assertTrue(launcher.open(R.id.btnShowCurrentLocation) is FragmentCurrentLocation)
    }
}
