/*
 * Mutable data holder whose icon and name are both integers.
 */
package com.melrarel.gpsmap.model.entity

data class HomeItem(var icon: Int, var name: Int)
