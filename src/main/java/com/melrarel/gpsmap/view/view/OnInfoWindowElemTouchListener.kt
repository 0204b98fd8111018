package com.melrarel.gpsmap.view.view

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.Marker

/**
 * Touch listener for a view inside a map info window: pressing shows [bgDrawablePressed], and a
 * release inside the view restores [bgDrawableNormal] and confirms the click for the marker.
 */
abstract class OnInfoWindowElemTouchListener(
    private val view: View,
    private val bgDrawableNormal: Drawable,
    private val bgDrawablePressed: Drawable
) : View.OnTouchListener {

    private var marker: Marker? = null
    private var pressed = false

    fun setMarker(marker: Marker) {
        this.marker = marker
    }

    override fun onTouch(vv: View, event: MotionEvent): Boolean {
        val inside = event.x >= 0 && event.x <= view.width && event.y >= 0 && event.y <= view.height
        when {
            !inside -> endPress()
            event.actionMasked == MotionEvent.ACTION_DOWN -> startPress()
            event.actionMasked == MotionEvent.ACTION_UP -> {
                val marker = marker
                if (endPress() && marker != null) onClickConfirmed(view, marker)
            }
            event.actionMasked == MotionEvent.ACTION_CANCEL -> endPress()
        }
        return false
    }

    private fun startPress() {
        if (!pressed) {
            pressed = true
            setBackground(bgDrawablePressed)
        }
    }

    /** Returns whether a press was under way. */
    private fun endPress(): Boolean {
        if (!pressed) return false
        pressed = false
        setBackground(bgDrawableNormal)
        return true
    }

    @Suppress("DEPRECATION")
    private fun setBackground(drawable: Drawable) {
        view.setBackgroundDrawable(drawable)
        // The map draws the window as a picture: redraw it to show the new background.
        marker?.showInfoWindow()
    }

    protected abstract fun onClickConfirmed(v: View, marker: Marker)
}
