/*
 * Lists nearby places in item_place_search rows and passes taps to an OnClickListener.
 */
package com.melrarel.gpsmap.view.adapters

import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData

/** The places found nearby, in item_place_search rows. */
class PlaceAdapter(list: ArrayList<PlaceData>, listener: OnClickListener) :
    PlaceDataAdapter(list, R.layout.item_place_search, listener::onClick) {

    /**
     * Its onClick receives the PlaceData of the tapped row.
     */
    interface OnClickListener {
        fun onClick(item: PlaceData)
    }
}
