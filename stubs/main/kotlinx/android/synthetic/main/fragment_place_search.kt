// Stand-in for the properties that Kotlin Android Extensions would generate for layout
// fragment_place_search (its compiler plugin can't be loaded by this build).
package kotlinx.android.synthetic.main.fragment_place_search

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.melrarel.gpsmap.R

val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.btnSearch: Button get() = view!!.findViewById(R.id.btnSearch)
val Fragment.spinnerPlace: Spinner get() = view!!.findViewById(R.id.spinnerPlace)
val Fragment.spinnerRadius: Spinner get() = view!!.findViewById(R.id.spinnerRadius)
val Fragment.tvNoAddress: TextView get() = view!!.findViewById(R.id.tvNoAddress)
