/*
 * Lets the user pick a place category and a search radius from two spinners, then lists nearby
 * places found by a text search around the stored coordinates. A button click goes through the
 * location permission check, then either searches at once or first sets up the location client or
 * location settings, after which onLocationChange resumes the search when a fix arrives. The
 * search builds a request URL, observes the raw JSON from PlaceSearchViewModel, hands that JSON
 * back to the same view model to parse into PlaceData, and refills addressList, which the recycler
 * adapter displays. Tapping a result opens a dialog that can launch MapActivity with the place and
 * the stored source coordinates. Both spinner selections are saved in Hawk under "Place" and
 * "Radios".
 */
package com.melrarel.gpsmap.view.fragments

import android.Manifest
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.model.entity.PlaceSearch
import com.melrarel.gpsmap.utils.PLACE
import com.melrarel.gpsmap.utils.RADIUS
import com.melrarel.gpsmap.utils.Utils
import com.melrarel.gpsmap.utils.isLocationEnabled
import com.melrarel.gpsmap.utils.loadFullScreenAds
import com.melrarel.gpsmap.utils.showAdIfLoad
import com.melrarel.gpsmap.utils.toast
import com.melrarel.gpsmap.utils.toastError
import com.melrarel.gpsmap.view.activity.MapActivity
import com.melrarel.gpsmap.view.adapters.PlaceAdapter
import com.melrarel.gpsmap.view.adapters.PlaceSpinnerAdapter
import com.melrarel.gpsmap.view.view.DividerItemDecoration
import com.melrarel.gpsmap.viewmodel.PlaceSearchViewModel
import com.orhanobut.hawk.Hawk

import kotlinx.android.synthetic.main.address_dialog_view.view.*
import kotlinx.android.synthetic.main.fragment_place_search.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class FragmentPlaceSearch : FragmentLocation(), View.OnClickListener, PlaceAdapter.OnClickListener {

    private lateinit var placeAdapter: PlaceAdapter
    /**
     * Last place spinner position reported by its listener; it is passed to MapActivity as
     * "PlaceIndex".
     */
    private var spinnerIndex = 0
    private lateinit var pd: ProgressDialog
    /**
     * Set when a search has to wait for a location fix; onLocationChange searches only while it is
     * true and clears it first, so one pending click leads to one search.
     */
    private var isLocationWasDisable = false
    /**
     * Handed to PlaceAdapter by reference, so findAddress clears and refills this same list
     * instead of assigning a new one.
     */
    private var addressList: ArrayList<PlaceData> = ArrayList()
    /**
     * These flags skip saving the first selection event of each spinner, so only later changes are
     * written to Hawk.
     */
    private var isInitialPlace = true
    private var isInitialRadios = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_place_search, container, false)
    }

    //Recycler View Initialize and set adapter
    private val mRecyclerView by lazy {
        // Touching mRecyclerView runs this block once, for its side effects only; it also creates
        // placeAdapter, so it must run before anything uses placeAdapter.
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        val dividerDrawable = resources.getDrawable(R.drawable.line_divider)
        recyclerView.addItemDecoration(DividerItemDecoration(dividerDrawable, 20, -20))
        placeAdapter = PlaceAdapter(addressList, this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = placeAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Intialize mRecyclerView
        mRecyclerView

        // pd is lateinit and is shown by startSearch and readyForLocationUpdate, so it has to be
        // created here before any search or location callback can run.
        pd = ProgressDialog(requireContext())
        pd.setMessage(getString(R.string.please_wait))

        loadPlaceListData()

        //Search Button
        btnSearch.setOnClickListener(this)
    }

    //Load Spinner Place search data and Radius data
    private fun loadPlaceListData() {
        //Set Place title spinner list
        try {
            // ViewModelProviders.of(this) returns the same instance for the fragment's lifetime,
            // so startSearch and findAddress work with this view model too.
            val viewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
            viewModel.getPlaceItemList().observe(this, object : Observer<ArrayList<PlaceSearch>> {
                override fun onChanged(placeItem: ArrayList<PlaceSearch>?) {
                    val spinnerAdapter = PlaceSpinnerAdapter(context!!.applicationContext, R.layout.item_place_spinner, placeItem!!)
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinnerPlace.adapter = spinnerAdapter
                    // Restores the saved place position, defaulting to 0 when nothing was saved.
                    spinnerPlace.setSelection(Hawk.get("Place", 0))
                }
            })

            //Set radios data spinner list
            val spinnerAdapter = ArrayAdapter<String>(activity!!.applicationContext, android.R.layout.simple_spinner_dropdown_item, RADIUS)
            spinnerRadius.adapter = spinnerAdapter
        } catch (ex: Exception) {
            activity!!.toast("Exception1 ${ex.message}")
        }

        //Set position for both spinner
        try {
            // The saved radius position is applied before the listener is attached.
            spinnerRadius.setSelection(Hawk.get("Radios", 0))

            spinnerPlace.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                    if (!isInitialPlace)
                        Hawk.put("Place", position)
                    // Updated on every call, including the first one, which the isInitialPlace
                    // flag keeps out of Hawk.
                    spinnerIndex = position
                    isInitialPlace = false
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }

            spinnerRadius.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                    if (!isInitialRadios)
                        Hawk.put("Radios", position)
                    isInitialRadios = false
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }
        } catch (ex: Exception) {
            activity!!.toast("Exception2 ${ex.message}")
        }
    }

    override fun onLocationChange(location: Location?) {
        if (isLocationWasDisable) {
            isLocationWasDisable = false
            // Dismisses the dialog shown by readyForLocationUpdate; startSearch shows it again
            // right away.
            if (pd.isShowing)
                pd.dismiss()
            startSearch()
        }
    }

    //On Address item click
    override fun onClick(item: PlaceData) {
        val builder = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.address_dialog_view, null)
        builder.setView(view)

        //Text View initialize and set data
        view.tvName.text = item.name
        view.tvAddress.text = item.location

        builder.setPositiveButton(R.string.alert_view_on_map, DialogInterface.OnClickListener { di, p ->
            di.dismiss()
            // A latitude of 0.0 in Hawk is treated as no location yet, so the dialog shows an
            // error and opens nothing.
            val sourceLat = Hawk.get("Latitude", 0.0)
            val sourceLong = Hawk.get("Longitude", 0.0)
            if (sourceLat == 0.0) {
                activity!!.toastError(R.string.toast_error_no_location_available)
                return@OnClickListener
            }

            // The place goes to MapActivity as a Gson JSON string extra, together with the spinner
            // index and the source coordinates.
            val placeData = Gson().toJson(item)
            requireActivity().startActivity<MapActivity>(Pair("FROM_TYPE", 1), Pair("PlaceIndex", spinnerIndex), Pair("PlaceData", placeData), Pair("SourceLat", sourceLat), Pair("SourceLong", sourceLong))
            showAdIfLoad(activity!!)
            requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
        })

        builder.setNegativeButton(R.string.alert_cancel, DialogInterface.OnClickListener { di, a -> di.dismiss() })

        val dialog = builder.create()
        dialog.show()
    }

    //Click listener for All view
    override fun onClick(v: View?) {
        // Only btnSearch registers this listener, so this branch is the only one that runs.
        when (v!!.id) {
            //Search Button
            R.id.btnSearch -> {
                checkLocationPermissionAndSearch()
            }
        }
    }

    //Start Search with view model data
    private fun startSearch() {
        // The dialog is shown before the coordinate check and cancelled again if no stored
        // latitude exists.
        pd.show()
        val sourceLat = Hawk.get("Latitude", 0.0)
        val sourceLong = Hawk.get("Longitude", 0.0)
        if (sourceLat == 0.0) {
            pd.cancel()
            activity!!.toastError(R.string.toast_error_no_location_available)
            return
        }

        //Create Url
        val PLACE_URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?key=" + Utils.getDecryptedKey() + "&location=" + sourceLat + "," + sourceLong + "&radius=" + getRadius() + "&types=" + getPlace()

        //Initialize ViewModel and Set Data as per Url
        val viewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
        val jsonResonse = viewModel.getPlaceAddress(PLACE_URL)!!
        jsonResonse.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                // A null body or invalid JSON throws here and only cancels the dialog, leaving the
                // current list unchanged.
                try {
                    val json = JSONObject(s!!)
                    findAddress(json)
                } catch (ex: Exception) {
                    pd.cancel()
                }
            }
        })
    }

    //Find Address as per url in result return on internet
    private fun findAddress(json: JSONObject) {

        val viewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
        // Parsing also goes through the view model, which returns LiveData holding the PlaceData
        // list.
        val placeDataList = viewModel.getAllAddress(json)!!
        placeDataList.observe(this, object : Observer<ArrayList<PlaceData>> {
            override fun onChanged(placeData: ArrayList<PlaceData>?) {
                // The dialog is cancelled before the list update, so an exception in the try block
                // cannot leave it on screen.
                pd.cancel()
                try {
                    addressList.clear()
                    addressList.addAll(placeData!!)
                    placeAdapter.notifyDataSetChanged()
                    // An empty result shows tvNoAddress over the cleared list; any other result
                    // hides it again.
                    if (addressList.size == 0)
                        tvNoAddress.visibility = View.VISIBLE
                    else
                        tvNoAddress.visibility = View.GONE

                } catch (ex: Exception) {
                }
            }
        })

    }

    //Show Full Screen Ads
    override fun onResume() {
        super.onResume()
        // A full-screen ad load is requested on every resume; onClick(item) later calls
        // showAdIfLoad when opening the map.
        loadFullScreenAds(activity!!)
    }

    //Check Permission and location access
    private fun checkLocationPermissionAndSearch() {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        // A permanent denial opens the settings dialog only when no rationale has
                        // been shown, leaving a rationale-driven denial without a settings dialog.
                        if (response.isPermanentlyDenied && !isRationaleShow) {
                            showPermissionSettingDialog()
                        }
                    }

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        // Three outcomes: with no client, it builds one and waits for a fix; with
                        // a client but no stored latitude and location services off, it asks for
                        // the settings change and waits; otherwise it searches now.
                        if (mGoogleApiClient == null) {
                            purpose = 12
                            isLocationWasDisable = true
                            buildGoogleApiClient()
                            return
                        } else if (Hawk.get("Latitude", 0.0) == 0.0 && !isLocationEnabled(activity!!)) {
                            isLocationWasDisable = true
                            checkLocationSettings(12)
                            return
                        }
                        startSearch()
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        isRationaleShow = true
                        showPermissionRationale(token)
                    }
                }).check()
    }

    override fun onPermissionRationaleShouldBeShown() {

    }

    override fun onPermissionSuccess() {

    }

    /**
     * Shows the dialog and starts updates; the next fix reaches onLocationChange, which dismisses
     * it and searches if isLocationWasDisable is set.
     */
    override fun readyForLocationUpdate() {
        pd.show()
        startLocationUpdates()
    }

    //get Radius Data
    private fun getRadius(): String {
        val radiosPos = spinnerRadius.selectedItemPosition
        // The radius in metres is (position + 1) × 500, so position 0 sends 500 and position 2
        // sends 1500; the labels in RADIUS are not read here.
        val radios = (radiosPos + 1) * 500
        return radios.toString()
    }

    //Get Place Data
    private fun getPlace(): String {
        val place = spinnerPlace.selectedItemPosition
        // The type sent is the PLACE entry at the spinner position, so PLACE must follow the order
        // of the view model's place list.
        return PLACE[place]
    }
}
