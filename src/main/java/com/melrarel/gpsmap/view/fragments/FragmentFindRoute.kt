/*
 * Lets the user pick a source and a destination with the Places autocomplete overlay and then
 * opens MapActivity to show the route between them. Each EditText click launches the overlay with
 * its own request code. onActivityResult uses that code to decide whether the returned place fills
 * source or destination and to write the place's address into the matching field. The Find Route
 * button checks that both places are set, then passes both as Gson JSON.
 */
package com.melrarel.gpsmap.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.gson.Gson
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.utils.toastError
import com.melrarel.gpsmap.view.activity.MapActivity

import org.jetbrains.anko.startActivity

class FragmentFindRoute : Fragment() {

  private var destination: PlaceData? = null
  private var source: PlaceData? = null
  /**
   * The two request codes let onActivityResult tell which field started the autocomplete screen;
   * they must differ.
   */
  private val PLACE_AUTOCOMPLETE_REQUEST_SOURCE_CODE = 1
  private val PLACE_AUTOCOMPLETE_REQUEST_DEST_CODE = 2

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_find_route, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  private fun initView() {
    view!!.findViewById<EditText>(R.id.efSource).setOnClickListener {
      // Any exception from building the autocomplete intent is swallowed, so the tap then has no
      // effect.
      try {
        val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
          .build(activity)
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_SOURCE_CODE)
      } catch (e: Exception) {
      }
    }
    view!!.findViewById<EditText>(R.id.efDest).setOnClickListener {
      try {
        val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
          .build(activity!!)
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_DEST_CODE)
      } catch (e: Exception) {
      }
    }
    view!!.findViewById<Button>(R.id.btnFindRoute).setOnClickListener {
      // Source is checked first, so when both are missing only the source toast is shown.
      if (source == null) {
        toastError(R.string.toast_choose_source_first)
      } else if (destination == null) {
        toastError(R.string.toast_choose_destination_first)
      } else {
        val sourceData = Gson().toJson(source)
        val destinationData = Gson().toJson(destination)
        // The destination goes under "PlaceData" and the source under "Source"; FROM_TYPE 2 marks
        // this as a route request.
        requireActivity().startActivity<MapActivity>("Source" to sourceData,
          "PlaceData" to destinationData,
          "FROM_TYPE" to 2)

        // Called right after starting the activity so these enter and exit animations apply to
        // that transition.
        requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit)
      }

    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A cancelled or failed pick leaves the earlier selection and field text unchanged.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_DEST_CODE) {
        val place = PlaceAutocomplete.getPlace(activity!!, data!!)
        // The picked place becomes a PlaceData holding its coordinates, with its formatted address
        // used as the name shown in the field.
        destination = PlaceData().apply {
          latitude = place.latLng.latitude
          longnitude = place.latLng.longitude
          name = place.address!!.toString()
        }
        if (destination != null)
          view!!.findViewById<EditText>(R.id.efDest).setText(destination!!.name)
        else
          view!!.findViewById<EditText>(R.id.efDest).setText("")
      } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_SOURCE_CODE && resultCode == Activity.RESULT_OK) {
        val place = PlaceAutocomplete.getPlace(activity!!, data!!)
        source = PlaceData().apply {
          latitude = place.latLng.latitude
          longnitude = place.latLng.longitude
          name = place.address!!.toString()
        }

        if (source != null)
          view!!.findViewById<EditText>(R.id.efSource).setText(source!!.name)
        else
          view!!.findViewById<EditText>(R.id.efSource).setText("")
      }
    }
  }
}
