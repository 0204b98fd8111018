/*
 * Launcher activity that shows one fragment at a time in fragmentContainer. Each button builds a
 * new fragment instance and replaces whatever is shown; nothing goes on the back stack.
 */
package com.melrarel.gpsmap.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.view.fragments.FragmentCurrentLocation
import com.melrarel.gpsmap.view.fragments.FragmentFindAddress
import com.melrarel.gpsmap.view.fragments.FragmentFindRoute
import com.melrarel.gpsmap.view.fragments.FragmentPlaceSearch

/** The launcher: opens on the current location; each button shows its screen in the container. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and adding another would replace it with the current-location screen.
        if (savedInstanceState == null) show(FragmentCurrentLocation())
        findViewById<View>(R.id.btnShowCurrentLocation).setOnClickListener { show(FragmentCurrentLocation()) }
        findViewById<View>(R.id.btnShowFindAddress).setOnClickListener { show(FragmentFindAddress()) }
        findViewById<View>(R.id.btnShowFindRoute).setOnClickListener { show(FragmentFindRoute()) }
        findViewById<View>(R.id.btnShowPlaceSearch).setOnClickListener { show(FragmentPlaceSearch()) }
    }

    private fun show(fragment: Fragment) {
        // commit is asynchronous, so the new fragment appears on a later frame.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }
}
