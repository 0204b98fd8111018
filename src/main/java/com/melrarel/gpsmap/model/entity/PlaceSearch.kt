/*
 * Mutable data holder of name and value strings with integer icon.
 */
package com.melrarel.gpsmap.model.entity

data class PlaceSearch(var name: String, var value: String, var icon: Int)
