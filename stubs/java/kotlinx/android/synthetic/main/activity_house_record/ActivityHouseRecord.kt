// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// activity_house_record (the plugin is gone from current Kotlin): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_house_record

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.lannelor.vanalyasis.R

val Activity.title_left: TextView get() = findViewById(R.id.title_left)
val Activity.title_centre: TextView get() = findViewById(R.id.title_centre)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tab: TabLayout get() = findViewById(R.id.tab)
