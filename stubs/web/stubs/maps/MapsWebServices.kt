// Stand-in for Google's web services on maps.googleapis.com (Places text search, Directions), which
// can't be reached here. It runs on okhttp's MockWebServer as the JVM's https proxy, upgrading each
// CONNECT to TLS with its own certificate for maps.googleapis.com, so the app's URLs stay as they
// are. Its places are read from stubs/web/places.json; every answer is computed from the request.
package stubs.maps

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.KeyStore
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

object MapsWebServices {
    private const val EARTH_RADIUS_METRES = 6371008.8

    private var server: MockWebServer? = null

    val places: JSONArray by lazy { JSONArray(File("stubs/web/places.json").readText()) }

    /** Starts the stand-in once, and points the https proxy and trust store at it. */
    @Synchronized
    fun start(): MockWebServer {
        server?.let { return it }
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("maps.googleapis.com").build()
        val mock = MockWebServer()
        mock.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true)
        mock.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)

            // What the server expects next on a new connection: a CONNECT, upgraded to TLS at its end.
            override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        })
        mock.start()
        val trust = KeyStore.getInstance("PKCS12")
        trust.load(null, null)
        trust.setCertificateEntry("maps.googleapis.com", certificate.certificate())
        val file = File.createTempFile("maps-trust", ".p12")
        file.deleteOnExit()
        file.outputStream().use { trust.store(it, "changeit".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("https.proxyHost", mock.hostName)
        System.setProperty("https.proxyPort", mock.port.toString())
        server = mock
        return mock
    }

    private fun answer(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") {
            return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders()
        }
        // Any key parameter is ignored; the real services answer REQUEST_DENIED without a valid
        // one.
        val url = request.requestUrl
        val body = when (url.encodedPath()) {
            "/maps/api/place/textsearch/json" -> {
                val query = url.queryParameter("query")
                val location = url.queryParameter("location")
                when {
                    // Unlike Places text search, a query keeps only places whose name and address
                    // contain every word, in file order, unranked and unpaged; location and radius
                    // are then ignored.
                    query != null -> placeResults { matchesWords(it, query) }
                    location != null -> {
                        val (lat, lng) = latLng(location)
                        // Location and radius act as a hard filter here, where Places text search
                        // treats them only as a bias.
                        val radius = url.queryParameter("radius")!!.toDouble()
                        val type = url.queryParameter("types")
                        placeResults {
                            hasType(it, type) && distance(lat, lng, it.getDouble("lat"), it.getDouble("lng")) <= radius
                        }
                    }
                    else -> null
                }
            }
            "/maps/api/directions/json" -> {
                val origin = url.queryParameter("origin")
                val destination = url.queryParameter("destination")
                if (origin != null && destination != null) directions(latLng(origin), latLng(destination)) else null
            }
            else -> null
        }
        // A missing parameter gives 404 here, where the real services answer 200 with status
        // INVALID_REQUEST.
        return if (body == null) MockResponse().setResponseCode(404)
        else MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    private fun latLng(text: String): Pair<Double, Double> {
        val parts = text.split(",")
        return Pair(parts[0].trim().toDouble(), parts[1].trim().toDouble())
    }

    private fun matchesWords(place: JSONObject, query: String): Boolean {
        val text = (place.getString("name") + " " + place.getString("formatted_address")).lowercase()
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        return words.isNotEmpty() && words.all { text.contains(it) }
    }

    private fun hasType(place: JSONObject, type: String?): Boolean {
        val types = place.getJSONArray("types")
        return (0 until types.length()).any { types.getString(it) == type }
    }

    /** Great-circle distance in metres (haversine). */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_METRES * asin(sqrt(a))
    }

    private fun placeResults(filter: (JSONObject) -> Boolean): JSONObject {
        val results = JSONArray()
        for (i in 0 until places.length()) {
            val place = places.getJSONObject(i)
            if (!filter(place)) continue
            val location = JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng"))
            results.put(
                JSONObject()
                    .put("name", place.getString("name"))
                    .put("formatted_address", place.getString("formatted_address"))
                    .put("vicinity", place.getString("vicinity"))
                    .put("types", place.getJSONArray("types"))
                    .put("geometry", JSONObject().put("location", location))
            )
        }
        // Results carry only name, addresses, types and location, with no place_id, rating or
        // next_page_token.
        return JSONObject().put("status", if (results.length() > 0) "OK" else "ZERO_RESULTS").put("results", results)
    }

    /**
     * The route the stand-in drives: along the origin's latitude to the destination's longitude,
     * then along that longitude to the destination; one step each way.
     */
    private fun routePath(origin: Pair<Double, Double>, destination: Pair<Double, Double>): List<List<Pair<Double, Double>>> {
        val corner = Pair(origin.first, destination.second)
        return listOf(listOf(origin, corner), listOf(corner, destination))
    }

    /**
     * Each answer holds one route with one leg of two steps and no distance, duration or
     * overview_polyline, which Directions answers carry.
     */
    private fun directions(origin: Pair<Double, Double>, destination: Pair<Double, Double>): JSONObject {
        val steps = JSONArray()
        for (step in routePath(origin, destination)) {
            steps.put(JSONObject().put("polyline", JSONObject().put("points", encode(step))))
        }
        val leg = JSONObject().put("steps", steps)
        return JSONObject().put("status", "OK").put("routes", JSONArray().put(JSONObject().put("legs", JSONArray().put(leg))))
    }

    /** Google's encoded polyline format: each coordinate's change, in 1e-5 degrees, as 5-bit chunks. */
    private fun encode(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        for ((lat, lng) in points) {
            val latE5 = (lat * 1e5).roundToLong()
            val lngE5 = (lng * 1e5).roundToLong()
            encodeValue(latE5 - lastLat, out)
            encodeValue(lngE5 - lastLng, out)
            lastLat = latE5
            lastLng = lngE5
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }
}
