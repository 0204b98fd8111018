package com.melrarel.gpsmap.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * The layout round the map. A map draws an info window as a picture, so its views get no touches;
 * this layout hands the touches that land on the shown window to that window's views.
 */
class MapWrapperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var map: GoogleMap? = null
    /** Space between the marker's anchor and the window's bottom edge, in pixels. */
    private var bottomOffsetPixels = 0
    private var marker: Marker? = null
    private var infoWindow: View? = null

    fun init(map: GoogleMap, bottomOffsetPixels: Int) {
        this.map = map
        this.bottomOffsetPixels = bottomOffsetPixels
    }

    fun setMarkerWithInfoWindow(marker: Marker, infoWindow: View) {
        this.marker = marker
        this.infoWindow = infoWindow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var handled = false
        val marker = marker
        val infoWindow = infoWindow
        val map = map
        if (marker != null && marker.isInfoWindowShown && map != null && infoWindow != null) {
            // The window is drawn centred above the marker; move the event into its coordinates.
            val point = map.projection.toScreenLocation(marker.position)
            val copy = MotionEvent.obtain(ev)
            copy.offsetLocation(
                (-point.x + infoWindow.width / 2).toFloat(),
                (-point.y + infoWindow.height + bottomOffsetPixels).toFloat()
            )
            handled = infoWindow.dispatchTouchEvent(copy)
            copy.recycle()
        }
        return handled || super.dispatchTouchEvent(ev)
    }
}
