// Stand-in for the properties that Kotlin Android Extensions would generate for layout activity_map
// (its compiler plugin can't be loaded by this build).
package kotlinx.android.synthetic.main.activity_map

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import com.melrarel.gpsmap.R
import com.melrarel.gpsmap.view.view.MapWrapperLayout

val Activity.banSatellite: ImageView get() = findViewById(R.id.banSatellite)
val Activity.btnTerrain: ImageView get() = findViewById(R.id.btnTerrain)
val Activity.btnRoad: ImageView get() = findViewById(R.id.btnRoad)
val Activity.btnHybrid: ImageView get() = findViewById(R.id.btnHybrid)
val Activity.adLayout: LinearLayout get() = findViewById(R.id.adLayout)
val Activity.mapWrapperLayout: MapWrapperLayout get() = findViewById(R.id.mapWrapperLayout)
