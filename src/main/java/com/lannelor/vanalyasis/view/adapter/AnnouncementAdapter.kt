/*
 * Binds each announcement to a list row: date and title as text, the body rendered as rich text,
 * and an unread tag that shows or hides by the read flag. Tapping the whole row or the body text
 * opens the announcement detail screen, with the item passed under the "data" extra.
 */
package com.lannelor.vanalyasis.view.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.VanaNoticeList
import com.lannelor.vanalyasis.view.message.AnnouncementInfoActivity
import com.zzhoujay.richtext.RichText

class AnnouncementAdapter(list: List<VanaNoticeList>) :
    BaseQuickAdapter<VanaNoticeList, BaseViewHolder>(R.layout.item_announcement, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: VanaNoticeList) {
        helper.getView<TextView>(R.id.tv_date).text = item.notice_time + ""
        helper.getView<TextView>(R.id.tv_title).text = item.notice_title + ""
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Runs on every bind, before the RichText load just below, so the cache directory is
        // always set up before the first body is rendered.
        RichText.initCacheDir(mContext)
        RichText.from(item.notice_content).into(tvContent)
        // Only the exact string "1" hides the tag; any other value, including null, marks the row
        // as unread.
        if (item.read_status != "1") {
            helper.getView<ImageView>(R.id.iv_tag).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_tag).visibility = View.GONE
        }
        helper.itemView.setOnClickListener {
            val intent = Intent(
                mContext,
                AnnouncementInfoActivity::class.java
            )
            intent.putExtra("data", item)
            mContext.startActivity(intent)
        }
        // The body view gets the same listener as the row, so a tap on the rich text also opens
        // the details.
        tvContent.setOnClickListener {
            val intent = Intent(
                mContext,
                AnnouncementInfoActivity::class.java
            )
            intent.putExtra("data", item)
            mContext.startActivity(intent)
        }
    }
}
