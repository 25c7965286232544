/*
 * Fills each blacklist row with a labelled name, ID number and remark, and loads the person's
 * original picture with Glide. The default avatar shows while the picture loads and stays if the
 * load fails.
 */
package com.lannelor.vanalyasis.view.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.BackList

class BlackListAdapter(list: List<BackList>) :
    BaseQuickAdapter<BackList, BaseViewHolder>(R.layout.item_usb_black, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BackList) {
        // Each label is joined to its field by string concatenation, so a null field shows as the
        // word "null" after the label.
        helper.getView<TextView>(R.id.tv_1).text = "姓  名：" + item.bname
        helper.getView<TextView>(R.id.tv_2).text = "证  件：" + item.idnumber
        helper.getView<TextView>(R.id.tv_3).text = "备  注：" + item.description
        val ivPic = helper.getView<View>(R.id.iv_pic) as ImageView
        Glide.with(mContext).load(item.originpicurl)
            .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
            .into(ivPic)
    }
}
