/*
 * Detail screen for one warning record. It reads a USBWarn passed as a serialized "data" extra and
 * loads the warning picture and the original picture with Glide. It then fills in the similarity,
 * name, ID number and watch type. The left title button closes the screen.
 */
package com.lannelor.vanalyasis.view.drive

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.USBWarn
import com.lannelor.vanalyasis.view.BaseActivity

class AlarmInfoActivity : BaseActivity() {
    /**
     * Only assigned when the intent is non-null; otherwise it stays uninitialised, and reading it
     * would throw.
     */
    lateinit var data: USBWarn
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usb_alarm)
        findViewById<TextView>(R.id.title_centre).text = "历史预警人员详情"
        findViewById<TextView>(R.id.title_left).text = "返回"
        findViewById<TextView>(R.id.title_left).setOnClickListener { finish() }
        if (intent != null) {
            // Callers must put a USBWarn under "data", because this non-null cast throws if the
            // extra is missing or of another type.
            data = intent.getSerializableExtra("data") as USBWarn

            //Glide加载图片
            Glide.with(this)
                .load(data.warnpicurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.personnel_avatar)
                        .error(R.drawable.personnel_avatar)
                )
                .into(findViewById<ImageView>(R.id.iv_1))
            //Glide加载图片
            Glide.with(this)
                .load(data.originpicurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.personnel_avatar)
                        .error(R.drawable.personnel_avatar)
                )
                .into(findViewById<ImageView>(R.id.iv_2))
            // The similarity is shown as given, with no formatting; a null value prints as "null".
            findViewById<TextView>(R.id.tv_similarity).text = "${data.similarity}"
            findViewById<TextView>(R.id.tv_name).text = "姓     名：${data.bname}"
            findViewById<TextView>(R.id.tv_number).text = "身份证件号：${data.idnumber}"
            findViewById<TextView>(R.id.tv_remake).text = "关 注 类 型：${data.description}"
        }
    }
}
