// Stand-in for the properties that Kotlin Android Extensions would generate for the views of layout
// address_dialog_view (its compiler plugin can't be loaded by this build).
package kotlinx.android.synthetic.main.address_dialog_view.view

import android.view.View
import android.widget.TextView
import com.melrarel.gpsmap.R

val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.tvAddress: TextView get() = findViewById(R.id.tvAddress)
