package com.melrarel.gpsmap

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start in its host, Robolectric: `mvn -B clean test -Dtest=AppRun`. Starts the web
 * services stand-in, launches the launcher as Android would, prints each visible view's id and
 * text, then presses each of the launcher's buttons and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    @Test
    fun run() {
        val activity = startLauncher()
        printScreen("launcher", activity.window.decorView)
        for (button in listOf(R.id.btnShowFindAddress, R.id.btnShowFindRoute, R.id.btnShowPlaceSearch, R.id.btnShowCurrentLocation)) {
            activity.open(button)
            printScreen("after " + activity.resources.getResourceEntryName(button), activity.window.decorView)
        }
    }

    private fun printScreen(title: String, root: View) {
        println("== screen: $title")
        printView(root, 0)
    }

    private fun printView(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id > 0 && (view.id ushr 24) == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.toString()
        if (id != null || !text.isNullOrEmpty()) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
    }
}
