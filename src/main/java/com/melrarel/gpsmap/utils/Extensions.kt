/*
 * Small activity and fragment helpers: toasts (short for success, long for errors), a check for
 * any location provider, and one interstitial ad held in the file-level interstitialAd.
 * loadFullScreenAds must run before showAdIfLoad, which shows nothing until that ad has finished
 * loading.
 */
package com.melrarel.gpsmap.utils

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.support.v4.app.Fragment
import android.widget.Toast
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Each loadFullScreenAds call replaces it, so only the latest request can be shown.
 */
private var interstitialAd: InterstitialAd? = null

fun Activity.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Activity.toastSuccess(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Activity.toastError(message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.toastSuccess(message: Int) = requireActivity().toastSuccess(message)

fun Fragment.toastError(message: Int) = requireActivity().toastError(message)

/** True when the GPS or the network location provider is on. */
fun isLocationEnabled(context: Context): Boolean {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

fun loadFullScreenAds(activity: Activity) {
    val ad = InterstitialAd(activity)
    ad.setAdUnitId(Utils.INTERSTITIAL_AD_UNIT_ID)
    ad.loadAd(AdRequest.Builder().build())
    interstitialAd = ad
}

fun showAdIfLoad(activity: Activity) {
    val ad = interstitialAd ?: return
    if (ad.isLoaded) ad.show()
}
