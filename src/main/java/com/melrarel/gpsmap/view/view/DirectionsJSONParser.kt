package com.melrarel.gpsmap.view.view

import org.json.JSONObject

/**
 * Reads a Directions API response: one list of points per route, holding the decoded polylines
 * of all its legs' steps in order. Each point maps "lat" and "lng" to their decimal strings.
 */
class DirectionsJSONParser {

    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        val jRoutes = jObject.getJSONArray("routes")
        for (i in 0 until jRoutes.length()) {
            val path = ArrayList<HashMap<String, String>>()
            val jLegs = jRoutes.getJSONObject(i).getJSONArray("legs")
            for (j in 0 until jLegs.length()) {
                val jSteps = jLegs.getJSONObject(j).getJSONArray("steps")
                for (k in 0 until jSteps.length()) {
                    val encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points")
                    for ((lat, lng) in decodePoly(encoded)) {
                        path.add(hashMapOf("lat" to lat.toString(), "lng" to lng.toString()))
                    }
                }
            }
            routes.add(path)
        }
        return routes
    }

    /** Decodes Google's encoded polyline format into (latitude, longitude) pairs. */
    private fun decodePoly(encoded: String): List<Pair<Double, Double>> {
        val points = ArrayList<Pair<Double, Double>>()
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            val deltas = IntArray(2)
            for (n in 0..1) {
                var shift = 0
                var result = 0
                var b: Int
                do {
                    b = encoded[index++].code - 63
                    result = result or ((b and 0x1f) shl shift)
                    shift += 5
                } while (b >= 0x20)
                deltas[n] = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            }
            lat += deltas[0]
            lng += deltas[1]
            points.add(Pair(lat / 1E5, lng / 1E5))
        }
        return points
    }
}
