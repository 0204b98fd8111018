package com.melrarel.gpsmap

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterActivity
import com.melrarel.gpsmap.view.activity.MainActivity
import com.melrarel.gpsmap.view.activity.MapActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.maps.MapsWebServices

// The host's part in the tests: Robolectric acting as Android, and the test as the user.

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the main thread run until [condition] holds, while answers arrive from other threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun requestsServed(): Int = MapsWebServices.start().requestCount

/** Starts the app, the location permission granted before unless [locationGranted] is false. */
fun startLauncher(locationGranted: Boolean = true): MainActivity {
    if (locationGranted) grantLocation()
    // Dexter keeps its state in a static, which a new process would not have.
    Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    MapsWebServices.start()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun MainActivity.shown(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

fun MainActivity.open(button: Int): Fragment {
    findViewById<View>(button)!!.performClick()
    idle()
    return shown()
}

/** Starts the next activity [from] asked for, as Android would. */
fun nextStarted(from: Activity): Intent {
    idle()
    return shadowOf(from).nextStartedActivity
}

/** Starts the permission screen Dexter asked for, and refuses the permission there as the user would. */
fun refuseLocation(from: Activity) {
    val intent = nextStarted(from)
    assertEquals(DexterActivity::class.java.name, intent.component!!.className)
    val dexter = Robolectric.buildActivity(DexterActivity::class.java, intent).setup().get()
    idle()
    val asked = shadowOf(dexter).lastRequestedPermission
    dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    idle()
}

/** Opens the map screen [from] asked for; [whileLoading] acts on it before its map is ready. */
fun launchMap(from: Activity, whileLoading: (MapActivity) -> Unit = {}): MapActivity {
    val intent = nextStarted(from)
    assertEquals(MapActivity::class.java.name, intent.component!!.className)
    val controller = Robolectric.buildActivity(MapActivity::class.java, intent).create()
    whileLoading(controller.get())
    val activity = controller.start().postCreate(null).resume().visible().get()
    idle()
    return activity
}

fun mapIn(fragments: FragmentManager): GoogleMap {
    var map: GoogleMap? = null
    (fragments.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
    idle()
    return map!!
}

fun MapActivity.map(): GoogleMap = mapIn((this as AppCompatActivity).supportFragmentManager)

fun simulateFix(latitude: Double, longitude: Double) {
    val fix = Location(LocationManager.GPS_PROVIDER)
    fix.latitude = latitude
    fix.longitude = longitude
    fix.accuracy = 5f
    fix.time = System.currentTimeMillis()
    fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
    idle()
}

fun setLocationOn(on: Boolean) {
    val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    manager.setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
}

fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog
