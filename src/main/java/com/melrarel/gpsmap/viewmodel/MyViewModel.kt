/*
 * Wraps network lookups and JSON parsing for a map screen, handing each result back as LiveData.
 * The init block injects Retrofit through the application's component and builds the NetworkApi
 * service. getNearestPump and getDirectionPoint use that service to fetch a URL asynchronously,
 * while getAllPumps parses an already-fetched JSON object on the calling thread. Every method
 * replaces its backing field with a new MutableLiveData on each call, so callers must observe the
 * instance that call returns.
 */
package com.melrarel.gpsmap.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.google.android.gms.maps.model.LatLng
import com.melrarel.gpsmap.model.MapApplication
import com.melrarel.gpsmap.model.dagger.NetworkApi
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.utils.Utils
import com.melrarel.gpsmap.view.view.DirectionsJSONParser

import org.jetbrains.anko.doAsync
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import javax.inject.Inject

class MyViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var retrofit: Retrofit
    private val service: NetworkApi

    /**
     * Injection has to come before retrofit.create, because reading the lateinit retrofit earlier
     * throws; the cast also requires the Application to be a MapApplication.
     */
    init {
        (application as MapApplication).getApiComponent().inject(this)
        service = retrofit.create(NetworkApi::class.java)
    }

    private var mResponse: MutableLiveData<String>? = null

    private var mNearestResponse: MutableLiveData<ArrayList<PlaceData>>? = null

    private var mPathPoints: MutableLiveData<List<List<HashMap<String, String>>>>? = null

    fun getNearestPump(url: String): MutableLiveData<String>? {
        mResponse = MutableLiveData()
        val call = service.getSearchResult(url)
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                // Only an HTTP 200 posts the body, so a 404 or 500 posts nothing and observers are
                // never notified, while a transport failure in onFailure posts null.
                if (response != null && response.code() == 200) {
                    mResponse!!.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                mResponse!!.postValue(null)
            }
        })

        return mResponse
    }

    fun getAllPumps(json: JSONObject): MutableLiveData<ArrayList<PlaceData>>? {
        mNearestResponse = MutableLiveData()
        try {
            // Parsing the Json object
            val jsonArray = json.getJSONArray("results")

            // Creating ArrayList
            val list = ArrayList<PlaceData>()

            //Getting elements of the json array one by one
            var i = 0
            // Each element of results becomes one PlaceData, and a missing name, vicinity or
            // geometry key leaves that field as PlaceData() set it.
            while (i < jsonArray.length()) {
                //Creating a json object of the current index
                val jsonObject = jsonArray.getJSONObject(i)
                //Creating a POJO
                val petrolPump = PlaceData()
                //getting PetrolPump Name
                if (jsonObject.has("name")) {
                    petrolPump.name = jsonObject.getString("name")
                }
                //getting pump address
                if (jsonObject.has("vicinity")) {
                    petrolPump.location = jsonObject.getString("vicinity")
                }

                //getting pump Lat and Lng
                if (jsonObject.has("geometry")) {
                    // If geometry exists but lacks location, lat or lng, getJSONObject or
                    // getDouble throws JSONException, which abandons the whole loop.
                    petrolPump.latitude = jsonObject.getJSONObject("geometry")
                            .getJSONObject("location")
                            .getDouble("lat")
                    petrolPump.longnitude = jsonObject.getJSONObject("geometry")
                            .getJSONObject("location")
                            .getDouble("lng")

                }

                //Adding the current Petrol Pump POJO object to the list
                list.add(petrolPump)
                i++
            }
            // Nothing is posted when a JSONException is caught, so the returned LiveData then
            // never gets a value.
            mNearestResponse!!.postValue(list)

        } catch (e: JSONException) {
        }

        return mNearestResponse
    }


    fun getDirectionPoint(latLng1: LatLng, latLng2: LatLng): MutableLiveData<List<List<HashMap<String, String>>>>? {
        mPathPoints = MutableLiveData()

        service.getSearchResult(getDirectionsUrl(latLng1, latLng2)).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // Parse the route off the main thread
                doAsync {
                    try {
                        // Any exception from building or parsing the JSON is caught below and
                        // posted as null, so observers see null for both a bad body and a network
                        // failure.
                        val jObject = JSONObject(response.body())
                        val parser = DirectionsJSONParser()
                        val result = parser.parse(jObject)
                        mPathPoints!!.postValue(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mPathPoints!!.postValue(null)
                    }

                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                mPathPoints!!.postValue(null)
            }

        })

        return mPathPoints
    }


    /**
     * For example, origin (12.5, 77.6) and dest (13.0, 77.7) give the parameters
     * "origin=12.5,77.6&destination=13.0,77.7&sensor=false&mode=driving" for the Directions JSON
     * endpoint, followed by the key from Utils.getDecryptedKey().
     */
    private fun getDirectionsUrl(origin: LatLng, dest: LatLng): String {

        // Origin of route
        val str_origin = "origin=" + origin.latitude + "," + origin.longitude

        // Destination of route
        val str_dest = "destination=" + dest.latitude + "," + dest.longitude


        // Sensor disabled, driving mode
        val sensor = "sensor=false"
        val mode = "mode=driving"

        // Building the parameters to the web service
        val parameters = "$str_origin&$str_dest&$sensor&$mode"

        // Output format
        val output = "json"

        // Building the url to the web service
        return "https://maps.googleapis.com/maps/api/directions/$output?$parameters&key=${Utils.getDecryptedKey()}"
    }
}
