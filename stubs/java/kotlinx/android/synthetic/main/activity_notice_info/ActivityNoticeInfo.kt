// Stand-in for the Kotlin Android Extensions synthetic view properties of layout
// activity_notice_info (the plugin is gone from current Kotlin): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_notice_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.lannelor.vanalyasis.R

val Activity.title_left: TextView get() = findViewById(R.id.title_left)
val Activity.title_centre: TextView get() = findViewById(R.id.title_centre)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.tv_read: TextView get() = findViewById(R.id.tv_read)
val Activity.tv_num: TextView get() = findViewById(R.id.tv_num)
val Activity.img_good: ImageView get() = findViewById(R.id.img_good)
val Activity.tv_html: TextView get() = findViewById(R.id.tv_html)
