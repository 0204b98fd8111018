/*
 * Builds the data for a place-search screen as three LiveData values: a fixed list of place
 * categories made from a string-array resource, the PLACE values and drawable icons; the raw body
 * of a search request sent through a NetworkApi service created by Retrofit; and PlaceData items
 * parsed from a JSON object. The Retrofit instance is injected in the constructor, and the service
 * is built from it. Each getter replaces its LiveData field with a fresh instance on every call,
 * so an object returned earlier receives no later results. getAllAddress only parses the
 * JSONObject it is given and makes no network call.
 */
package com.melrarel.gpsmap.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.MapApplication
import com.melrarel.gpsmap.model.dagger.NetworkApi
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.model.entity.PlaceSearch
import com.melrarel.gpsmap.utils.PLACE
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class PlaceSearchViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var retrofit: Retrofit

    private lateinit var service: NetworkApi
    private var searchAddressList: MutableLiveData<ArrayList<PlaceData>>? = null
    private var mResponse: MutableLiveData<String>? = null
    private lateinit var mSpinnerItemList: MutableLiveData<ArrayList<PlaceSearch>>

    init {
        (application as MapApplication).getApiComponent().inject(this)
        service = retrofit.create(NetworkApi::class.java)
    }

    fun getPlaceItemList(): MutableLiveData<ArrayList<PlaceSearch>> {
        mSpinnerItemList = MutableLiveData()
        val context: Application = getApplication()

        // Entries are read by index up to 28, so both place_name_array and PLACE need at least 29
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        val placeName: Array<String> = context.getResources().getStringArray(R.array.place_name_array)
        val listItem: ArrayList<PlaceSearch> = ArrayList()
        // Index i pairs name i with PLACE value i and one icon, so the list order follows the
        // resource array order.
        listItem.add(0, PlaceSearch(placeName[0], PLACE[0], R.drawable.ic_accounting))
        listItem.add(1, PlaceSearch(placeName[1], PLACE[1], R.drawable.ic_airport))
        listItem.add(2, PlaceSearch(placeName[2], PLACE[2], R.drawable.ic_aquarium))
        listItem.add(3, PlaceSearch(placeName[3], PLACE[3], R.drawable.ic_art_gallery))
        listItem.add(4, PlaceSearch(placeName[4], PLACE[4], R.drawable.ic_atm))
        listItem.add(5, PlaceSearch(placeName[5], PLACE[5], R.drawable.ic_bank))
        listItem.add(6, PlaceSearch(placeName[6], PLACE[6], R.drawable.ic_accounting))
        listItem.add(7, PlaceSearch(placeName[7], PLACE[7], R.drawable.ic_bar))
        listItem.add(8, PlaceSearch(placeName[8], PLACE[8], R.drawable.ic_beauty_salon))
        listItem.add(9, PlaceSearch(placeName[9], PLACE[9], R.drawable.ic_bus_station))
        listItem.add(10, PlaceSearch(placeName[10], PLACE[10], R.drawable.ic_cafe))
        listItem.add(11, PlaceSearch(placeName[11], PLACE[11], R.drawable.ic_car_repair))
        listItem.add(12, PlaceSearch(placeName[12], PLACE[12], R.drawable.ic_casino))
        listItem.add(13, PlaceSearch(placeName[13], PLACE[13], R.drawable.ic_church))
        listItem.add(14, PlaceSearch(placeName[14], PLACE[14], R.drawable.ic_department_store))
        listItem.add(15, PlaceSearch(placeName[15], PLACE[15], R.drawable.ic_doctor))
        listItem.add(16, PlaceSearch(placeName[16], PLACE[16], R.drawable.ic_fire_station))
        listItem.add(17, PlaceSearch(placeName[17], PLACE[17], R.drawable.ic_food))
        listItem.add(18, PlaceSearch(placeName[18], PLACE[18], R.drawable.ic_gym))
        listItem.add(19, PlaceSearch(placeName[19], PLACE[19], R.drawable.ic_hospital))
        listItem.add(20, PlaceSearch(placeName[20], PLACE[20], R.drawable.ic_hindu_temple))
        listItem.add(21, PlaceSearch(placeName[21], PLACE[21], R.drawable.ic_mosque))
        listItem.add(22, PlaceSearch(placeName[22], PLACE[22], R.drawable.ic_movie_theater))
        listItem.add(23, PlaceSearch(placeName[23], PLACE[23], R.drawable.ic_parking))
        listItem.add(24, PlaceSearch(placeName[24], PLACE[24], R.drawable.ic_police))
        listItem.add(25, PlaceSearch(placeName[25], PLACE[25], R.drawable.ic_restaurant))
        listItem.add(26, PlaceSearch(placeName[26], PLACE[26], R.drawable.ic_school))
        listItem.add(27, PlaceSearch(placeName[27], PLACE[27], R.drawable.ic_shopping_mall))
        listItem.add(28, PlaceSearch(placeName[28], PLACE[28], R.drawable.ic_train_station))

        // postValue hands the list to the main thread later, so the returned LiveData has no value
        // until that dispatch runs and observers are notified.
        mSpinnerItemList.postValue(listItem)

        return mSpinnerItemList
    }

    /**
     * The result is posted asynchronously for HTTP 200, and null when the request fails. Other
     * codes leave the returned LiveData without a value.
     */
    fun getPlaceAddress(url: String): MutableLiveData<String>? {
        mResponse = MutableLiveData()
        // enqueue sends the request asynchronously, so this method returns before either callback
        // runs.
        val call = service.getSearchResult(url)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>?, response: Response<String?>?) {
                if (response != null && response.code() == 200) {
                    // A 200 response can still have a null body, which posts null just like
                    // onFailure does, so observers cannot tell the two cases apart.
                    mResponse!!.postValue(response.body())
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                mResponse!!.postValue(null)
            }
        })
        return mResponse
    }

    // Parses the "results" array of a place search response into PlaceData items
    fun getAllAddress(json: JSONObject): MutableLiveData<ArrayList<PlaceData>>? {
        searchAddressList = MutableLiveData()
        var mResult: JSONArray? = null

        try {
            // If "results" is missing or is not an array, getJSONArray throws, and the catch below
            // leaves the LiveData without a value.
            mResult = json.getJSONArray("results")
            val list = ArrayList<PlaceData>()
            for (i in 0 until mResult.length()) {
                val item = mResult.getJSONObject(i)
                val data = PlaceData()
                // location falls back to the name and is overwritten when formatted_address
                // exists. For example, name "A" with formatted_address "B" gives name "A" and
                // location "B". With only the name, both fields are "A".
                if (item.has("name")) {
                    data.name = item.getString("name")
                    data.location = item.getString("name")
                }
                if (item.has("formatted_address")) {
                    data.location = item.getString("formatted_address")
                }
                if (item.has("geometry")) {
                    // If geometry lacks location, lat or lng, a JSONException ends the whole loop,
                    // and none of the items parsed so far are posted.
                    data.latitude = item.getJSONObject("geometry").getJSONObject("location").getDouble("lat")
                    data.longnitude = item.getJSONObject("geometry").getJSONObject("location").getDouble("lng")
                }
                list.add(data)
            }
            // The list is posted only after every item has parsed. An empty results array posts an
            // empty list.
            searchAddressList!!.postValue(list)
        } catch (e: JSONException) {
        }

        return searchAddressList
    }
}
