/*
 * Mutable data holder pairing an integer icon with a number string.
 */
package com.melrarel.gpsmap.model.entity

data class CarItem(var icon: Int, var number: String)
