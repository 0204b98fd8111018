/*
 * Calls the parsers directly on hand-written JSON: DirectionsJSONParser for route points, the two
 * view models' parse methods for lists of PlaceData, and the generated data-binding mapper for its
 * tag checks. The view-model parses return a MutableLiveData whose value is read after idle().
 */
package com.melrarel.gpsmap

import android.view.View
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.view.view.DirectionsJSONParser
import com.melrarel.gpsmap.viewmodel.MyViewModel
import com.melrarel.gpsmap.viewmodel.PlaceSearchViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParsingTest {

    @Test
    fun directionsParserDecodesEachRouteFromAllItsStepsInOrder() {
        // Google's documented example: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453).
        val json = JSONObject("""{"routes": [
            {"legs": [{"steps": [{"polyline": {"points": "_p~iF~ps|U_ulLnnqC"}}]},
                      {"steps": [{"polyline": {"points": "_mqNvxq`@"}}]}]},
            {"legs": [{"steps": [{"polyline": {"points": "_p~iF~ps|U"}}]}]}]}""")
        val routes = DirectionsJSONParser().parse(json)
        // Points come as maps of strings under lat and lng; the first route joins the steps of
        // both its legs in order, giving three points.
        val first = routes[0].map { Pair(it["lat"]!!.toDouble(), it["lng"]!!.toDouble()) }
        assertEquals(listOf(Pair(38.5, -120.2), Pair(40.7, -120.95), Pair(2.552, -5.503)), first)
        assertEquals(listOf(hashMapOf("lat" to "38.5", "lng" to "-120.2")), routes[1])
    }

    private fun places(json: String, parse: (JSONObject) -> Any?): ArrayList<PlaceData>? {
        @Suppress("UNCHECKED_CAST")
        val data = parse(JSONObject(json)) as android.arch.lifecycle.MutableLiveData<ArrayList<PlaceData>>
        // Idling lets a value posted to the main thread be set before it is read.
        idle()
        return data.value
    }

    @Test
    fun placeSearchParsingTakesAddressOverNameAndNeedsLocationInGeometry() {
        val model = PlaceSearchViewModel(app)
        val parsed = places("""{"results": [
            {"name": "Leopold Cafe", "geometry": {"location": {"lat": 18.9225, "lng": 72.8317}}},
            {"name": "Bombay Hospital", "formatted_address": "Marine Lines, Mumbai"}]}""", model::getAllAddress)!!
        // PlaceData takes latitude, longitude, address and name; with no formatted_address the
        // name also serves as the address, and a result with no geometry gets null coordinates.
        assertEquals(PlaceData(18.9225, 72.8317, "Leopold Cafe", "Leopold Cafe"), parsed[0])
        assertEquals(PlaceData(null, null, "Marine Lines, Mumbai", "Bombay Hospital"), parsed[1])
        // A geometry without a location makes the whole parse give null rather than a list.
        assertNull(places("""{"results": [{"name": "Nowhere", "geometry": {}}]}""", model::getAllAddress))
    }

    @Test
    fun nearbyParsingTakesVicinityAsLocation() {
        val model = MyViewModel(app)
        val parsed = places("""{"results": [{"name": "Pune Junction", "vicinity": "Agarkar Nagar, Pune",
            "formatted_address": "ignored", "geometry": {"location": {"lat": 18.5284, "lng": 73.8743}}}]}""", model::getAllPumps)!!
        // vicinity wins over formatted_address as the address.
        assertEquals(listOf(PlaceData(18.5284, 73.8743, "Agarkar Nagar, Pune", "Pune Junction")), parsed)
        assertNull(places("""{"results": [{"name": "Nowhere", "geometry": {}}]}""", model::getAllPumps))
    }

    @Test
    fun dataBinderMapperAcceptsOnlyItsOwnTags() {
        val mapper = DataBinderMapperImpl()
        val row = View(app)
        row.tag = "layout/item_place_search_0"
        // A tag naming another layout gives IllegalArgumentException, a missing tag gives
        // RuntimeException, and a layout with no binding gives null.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, row, R.layout.item_find_address) }
        row.tag = null
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, row, R.layout.item_place_search) }
        assertNull(mapper.getDataBinder(null, row, R.layout.activity_main))
    }
}
