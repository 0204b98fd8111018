package com.melrarel.gpsmap.view.adapters

import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData

/** The addresses found by a search, in item_find_address rows. */
class AddressAdapter(list: ArrayList<PlaceData>, listener: OnClickListener) :
    PlaceDataAdapter(list, R.layout.item_find_address, listener::onClick) {

    interface OnClickListener {
        fun onClick(item: PlaceData)
    }
}
