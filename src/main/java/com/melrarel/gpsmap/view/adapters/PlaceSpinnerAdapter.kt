/*
 * Spinner adapter that draws each PlaceSearch as its icon and name, with the same row layout for
 * the closed spinner and the drop-down.
 */
package com.melrarel.gpsmap.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceSearch

/** Place categories, each shown with its icon and name, closed and in the drop-down. */
class PlaceSpinnerAdapter(context: Context, private val layout: Int, list: List<PlaceSearch>) :
    ArrayAdapter<PlaceSearch>(context, layout, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent)

    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are rebound in place, so layout must contain ivPlaceIcon and tvPlaceName;
        // getView and getDropDownView both come through here.
        val row = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        // The !! turns a null entry into a NullPointerException.
        val item = getItem(position)!!
        row.findViewById<ImageView>(R.id.ivPlaceIcon).setImageResource(item.icon)
        row.findViewById<TextView>(R.id.tvPlaceName).text = item.name
        return row
    }
}
