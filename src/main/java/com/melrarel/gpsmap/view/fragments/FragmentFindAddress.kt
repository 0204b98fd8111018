/*
 * Lets the user type a place query, sends it as a Places text-search URL through
 * PlaceSearchViewModel, and lists the parsed results in a RecyclerView. A search starts from the
 * button or the keyboard action and runs through onSearchAction. That LiveData response goes to
 * findAddress, whose second LiveData refills addressList and notifies addressAdapter. Tapping a
 * row opens a dialog whose positive button serializes that PlaceData with Gson and opens
 * MapActivity with FROM_TYPE 3. onViewCreated must set pd and read mRecyclerView before any search
 * runs, because both need the view and pd is lateinit.
 */
package com.melrarel.gpsmap.view.fragments

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.model.entity.PlaceData
import com.melrarel.gpsmap.utils.Utils
import com.melrarel.gpsmap.utils.toastError
import com.melrarel.gpsmap.view.activity.MapActivity
import com.melrarel.gpsmap.view.adapters.AddressAdapter
import com.melrarel.gpsmap.view.view.DividerItemDecoration
import com.melrarel.gpsmap.viewmodel.PlaceSearchViewModel

import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.net.URLEncoder

class FragmentFindAddress : Fragment(), AddressAdapter.OnClickListener, View.OnClickListener,
  TextView.OnEditorActionListener {

  /**
   * Progress dialog
   */
  private lateinit var pd: ProgressDialog

  /**
   * Address list for search
   */
  private var addressList = ArrayList<PlaceData>()

  /**
   * Lazy Unit property whose only job is a one-time setup of the RecyclerView on first read,
   * including creating addressAdapter; later reads do nothing. It dereferences view!!, so it must
   * be read after onCreateView has returned a view, which onViewCreated does.
   */
  private val mRecyclerView: Unit by lazy {

    with(view!!.findViewById<RecyclerView>(R.id.recyclerView)) {
      itemAnimator = DefaultItemAnimator()

      setHasFixedSize(true)
    }


    val dividerDrawable = resources.getDrawable(R.drawable.line_divider)

    with(view!!.findViewById<RecyclerView>(R.id.recyclerView)) {
      addItemDecoration(
        DividerItemDecoration(
          dividerDrawable, 20, -20
        )
      )
    }
    /**
     * Adapter for the address list
     */
    addressAdapter = AddressAdapter(
      addressList,
      this@FragmentFindAddress
    )

    with(view!!.findViewById<RecyclerView>(R.id.recyclerView)) {
      setHasFixedSize(true)
    }

    // The adapter holds the same addressList instance, so findAddress can clear and refill that
    // list in place and then just call notifyDataSetChanged.
    with(view!!.findViewById<RecyclerView>(R.id.recyclerView)) {
      adapter = addressAdapter
    }
  }

  /**
   * Adapter of a recyclerview
   */
  private lateinit var addressAdapter: AddressAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_find_address, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // pd is created before the listeners are attached, because onSearchAction calls pd.show and
    // reading an unset lateinit would throw.
    pd = ProgressDialog(activity)
    pd.setMessage(getString(R.string.please_wait))
    view.findViewById<Button>(R.id.btnSearch).setOnClickListener(this)
    view.findViewById<EditText>(R.id.edtSearchAddress).setOnEditorActionListener(this)
    // Reading the lazy property here triggers its RecyclerView setup now that the view exists.
    mRecyclerView
  }


  private fun onSearchAction() {
    val t = view!!.findViewById<EditText>(R.id.edtSearchAddress).text
      .toString()

    // An empty query shows a toast, puts focus back in the field and sends no request; a query of
    // only spaces is not empty and still goes out.
    if (t.isEmpty()) {
      toastError(R.string.toast_error_search_text_empty)
      view!!.findViewById<EditText>(R.id.edtSearchAddress).requestFocus()
      return
    }
    pd.show()
    //Hide keyboard
    Utils.hideKeyboard(requireActivity())

    // The query is URL-encoded as UTF-8 so characters such as spaces or ampersands cannot break
    // the query string; for example "New York" becomes "New+York".
    val url =
      "https://maps.googleapis.com/maps/api/place/textsearch/json?key=${Utils.getDecryptedKey()}&query=${URLEncoder.encode(t, "UTF-8")}"

    val viewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
    val placeWiseAddress = viewModel.getPlaceAddress(url)
    // If the response is null or not valid JSON, the exception is caught and the progress dialog
    // is cancelled so it does not stay on screen.
    placeWiseAddress!!.observe(this, Observer { response ->
      try {
        findAddress(JSONObject(response!!))
      } catch (ex: Exception) {
        pd.cancel()
      }
    })
  }

  override fun onClick(v: View?) {
    if (v!!.id == R.id.btnSearch) {
      onSearchAction()
    }
  }

  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    // Search, Done, or an Enter key-down all start a search. Other editor actions come without
    // an event.
    return if (actionId == EditorInfo.IME_ACTION_SEARCH ||
      actionId == EditorInfo.IME_ACTION_DONE ||
      (event?.action == KeyEvent.ACTION_DOWN
          && event.keyCode == KeyEvent.KEYCODE_ENTER)
    ) {
      // Returning true marks the editor action as handled; false lets the system process other
      // actions normally.
      onSearchAction()
      true
    } else {
      false
    }
  }

  /**
   * Start showing relative address as per user input string
   */
  private fun findAddress(response: JSONObject) {
    val viewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
    val placeWiseAddressList = viewModel.getAllAddress(response)
    // The progress dialog is cancelled as soon as the address list arrives, before the list is
    // updated.
    placeWiseAddressList!!.observe(this, Observer { locations ->
      pd.cancel()
      try {
        addressList.clear()
        addressList.addAll(locations!!)
        addressAdapter.notifyDataSetChanged()
        // An empty result shows the tvNoAddress message, and any non-empty result hides it again,
        // so a later successful search clears an earlier "no address" state.
        if (addressList.size == 0) {
          view!!.findViewById<TextView>(R.id.tvNoAddress).visibility =
              View.VISIBLE
        } else {
          view!!.findViewById<TextView>(R.id.tvNoAddress).visibility =
              View.GONE
        }
      } catch (ex: Exception) {

      }
    })
  }

  /**
   * Display alert when user tap on address view
   */
  override fun onClick(item: PlaceData) {
    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())

    val viewInflated: View = layoutInflater.inflate(R.layout.address_dialog_view, null)
    // Set the custom view to alert dialog
    alertDialog.setView(viewInflated)

    // Get the custom alert dialog view widgets reference
    val tvName = viewInflated.findViewById<TextView>(R.id.tvName)
    val tvAddress = viewInflated.findViewById<TextView>(R.id.tvAddress)

    // Set the data into custom view widgets
    tvName.text = item.name
    tvAddress.text = item.location
    alertDialog.setPositiveButton(R.string.alert_view_on_map) { dialog, _ ->
      dialog.dismiss()
      // The tapped place is passed as JSON under the "PlaceData" key; FragmentFindRoute uses the
      // same key for its destination but sends FROM_TYPE 2 instead of 3.
      val placeData = Gson().toJson(item)

      requireActivity().startActivity<MapActivity>("PlaceData" to placeData,
        "FROM_TYPE" to 3)

    }
    alertDialog.setNegativeButton(R.string.alert_cancel) { dialog, _ -> dialog.dismiss() }
    val dialog = alertDialog.create()
    // Display the custom alert dialog on interface
    dialog.show()
  }
}
