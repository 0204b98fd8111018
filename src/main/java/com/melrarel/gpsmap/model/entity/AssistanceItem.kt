/*
 * Mutable data holder pairing a name with an integer drawable.
 */
package com.melrarel.gpsmap.model.entity

data class AssistanceItem(var name: String, var drawable: Int)
