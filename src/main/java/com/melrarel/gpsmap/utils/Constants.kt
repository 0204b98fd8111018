package com.melrarel.gpsmap.utils

import com.melrarel.gpsmap.R

/** Google place types, in the order of the category spinner (R.array.place_name_array). */
val PLACE = arrayOf(
    "accounting", "airport", "aquarium", "art_gallery", "atm", "bank", "bakery", "bar",
    "beauty_salon", "bus_station", "cafe", "car_repair", "casino", "church", "department_store",
    "doctor", "fire_station", "food", "gym", "hospital", "hindu_temple", "mosque", "movie_theater",
    "parking", "police", "restaurant", "school", "shopping_mall", "train_station"
)

/** Radius spinner labels: position p stands for (p + 1) * 500 metres. */
val RADIUS = arrayOf(
    "500 m", "1 km", "1.5 km", "2 km", "2.5 km", "3 km", "3.5 km", "4 km", "4.5 km", "5 km"
)

/** Marker icon of each category, in the order of PLACE. */
val MAP_ICON = intArrayOf(
    R.drawable.ic_accounting, R.drawable.ic_airport, R.drawable.ic_aquarium, R.drawable.ic_art_gallery,
    R.drawable.ic_atm, R.drawable.ic_bank, R.drawable.ic_accounting, R.drawable.ic_bar,
    R.drawable.ic_beauty_salon, R.drawable.ic_bus_station, R.drawable.ic_cafe, R.drawable.ic_car_repair,
    R.drawable.ic_casino, R.drawable.ic_church, R.drawable.ic_department_store, R.drawable.ic_doctor,
    R.drawable.ic_fire_station, R.drawable.ic_food, R.drawable.ic_gym, R.drawable.ic_hospital,
    R.drawable.ic_hindu_temple, R.drawable.ic_mosque, R.drawable.ic_movie_theater, R.drawable.ic_parking,
    R.drawable.ic_police, R.drawable.ic_restaurant, R.drawable.ic_school, R.drawable.ic_shopping_mall,
    R.drawable.ic_train_station
)
