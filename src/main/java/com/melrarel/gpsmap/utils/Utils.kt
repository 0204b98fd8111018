/*
 * Shared constants and helpers for ads, screen density and the soft keyboard.
 */
package com.melrarel.gpsmap.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object Utils {

    /**
     * The Google web-services key. None ships with this repository: fill in your own here to reach
     * Google's services.
     */
    private const val WEB_SERVICES_KEY = ""

    const val BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
    const val INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"

    fun getDecryptedKey(): String = WEB_SERVICES_KEY

    /**
     * Size and unit id are set before loadAd, as an AdView requires; the view joins the layout
     * before the request goes out.
     */
    fun showBannerAd(adView: AdView, layout: LinearLayout, activity: Activity) {
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(BANNER_AD_UNIT_ID)
        layout.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Adds 0.5 before truncating to round to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    fun getPixelsFromDp(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Returns early when no view has focus, since the window token comes from the focused view.
     */
    fun hideKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
