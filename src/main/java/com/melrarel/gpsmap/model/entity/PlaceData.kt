/*
 * Mutable place holder; location defaults to empty, other fields to null.
 */
package com.melrarel.gpsmap.model.entity

data class PlaceData(
    var latitude: Double? = null,
    var longnitude: Double? = null,
    var location: String?= "",
    var name: String? = null


    )
