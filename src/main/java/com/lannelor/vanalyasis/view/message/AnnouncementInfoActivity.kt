/*
 * Shows one notice's title, date, read count, like count and rich-text body, and lets the user
 * toggle a like on it. The notice arrives either whole, as the serializable "data" extra, or as a
 * "noticeid" extra, in which case loadNotice fetches the notice list and picks the matching entry.
 * Both paths fill the same views, call recordRead to report the view, and set unliked from
 * read_point. The data path keeps the notice in notice and uses noticeClickListener. The id path
 * stores noticeId and swaps in idClickListener, and each listener reads only its own field. like
 * and unlike post to the same endpoint and update the icon, the count and unliked from the reply.
 */
package com.lannelor.vanalyasis.view.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.VanaNoticeList
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lannelor.vanalyasis.click.DebouncedClickListener
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.StatusBarUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.BaseActivity
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.dialog.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.activity_notice_info.*
import org.json.JSONException
import org.json.JSONObject

class AnnouncementInfoActivity : BaseActivity() {

    /**
     * Created once in onCreate, not cancelable; shown at the start of like and unlike and
     * dismissed in their callbacks.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * True when the current user has not liked this notice, so a tap calls like; false makes a tap
     * call unlike. It is set from read_point when the notice is shown, and flipped only after a
     * successful like or unlike reply.
     */
    var unliked = false
    /**
     * Set only by loadNotice when a fetched entry matches the requested id; read only by
     * idClickListener.
     */
    lateinit var noticeId: String
    /**
     * Set only on the "data" extra path in onCreate; read only by noticeClickListener.
     */
    lateinit var notice: VanaNoticeList

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_info)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.colorPrimary))

        loadingDialog = LoadingDialog.create(this, false)


        // A non-empty "noticeid" extra takes priority; otherwise the "data" extra must be present,
        // because the non-null cast to VanaNoticeList throws on a missing value.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("noticeid"))) {
                loadNotice(intent.getStringExtra("noticeid"))
            } else {
                notice = intent.getSerializableExtra("data") as VanaNoticeList
                tv_title.text = notice.notice_title
                tv_date.text = notice.notice_time
                // Adds one to count the current view, e.g. notice_reads 4 shows "已读 5"; a
                // successful recordRead reply later replaces it with the server's count.
                tv_read.text = "已读 ${notice.notice_reads + 1}"
                tv_num.text = "${notice.notice_points}"
                // This icon, chosen from the total point count, is overwritten by the read_point
                // check below, so the final icon reflects this user's own like.
                if (notice.notice_points > 0) {
                    img_good.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_good_true))
                } else {
                    img_good.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_goog_false))
                }
                // The cache directory is set before RichText.from renders the HTML content into
                // tv_html.
                RichText.initCacheDir(this)
                RichText.from(notice.notice_content).into(tv_html)

                //记录浏览
                recordRead(notice.noticeid)

                //是否点赞
                if(notice.read_point.equals("1")){
                    unliked = false
                    img_good.setImageResource(R.drawable.icon_good_true)
                }else{
                    unliked = true
                    img_good.setImageResource(R.drawable.icon_goog_false)
                }

            }

        }

        title_centre.text = "公告详情"
        title_left.text = "返回"

        title_left.setOnClickListener {
            finish()
        }

        // This is the default listener for the data path; loadNotice replaces it with
        // idClickListener once a fetched notice is shown.
        img_good.setOnClickListener(noticeClickListener)
    }

    /**
     * Reports a view by posting type 2, the stored phone number and the notice id; on a 200 reply
     * it sets the read label to the returned count.
     */
    private fun recordRead(noticeid: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            jsonObject.put("noticeid", noticeid)
            jsonObject.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            jsonObject.put("type",2)
            val params = HttpParams()
            params.put("type",2)
            params.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            params.put("noticeid", noticeid)
            OkGo.post<ServerResponse<Int>>("https://www.appserver.example/appapi/socialcollection/notice/getUpdate")
                    .tag(this)
                    .params(params)
                    .execute(object : ResponseCallback<ServerResponse<Int>>() {

                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(response: Response<ServerResponse<Int>>?) {
                            if (response != null) {
                                // For non-200 codes, the server's code and message go to
                                // VanaUtils.handleApiError, and the label keeps its local value.
                                if (response.body().code == 200) {
                                    tv_read.text = "已读 ${response.body().result.toInt()}"
                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                                }
                            }
                        }

                        // A failed request only shows a toast with the exception message; the
                        // label keeps the locally computed count.
                        override fun onError(response: Response<ServerResponse<Int>>) {
                            NetworkUtil.showToast(response.exception.message,false)
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts type 1 with the phone number and notice id. On a 200 reply it shows the liked icon,
     * takes the returned number as the like count, and clears unliked.
     */
    private fun like(noticeid: String?) {
        try {
            // Shown before the request; every callback branch dismisses it.
            loadingDialog.show()
            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            jsonObject.put("noticeid", noticeid)
            jsonObject.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            jsonObject.put("type",1)
            val params = HttpParams()
            params.put("type",1)
            params.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            params.put("noticeid", noticeid)
            OkGo.post<ServerResponse<Int>>("https://www.appserver.example/appapi/socialcollection/notice/getUpdate")
                    .tag(this)
                    .params(params)
                    .execute(object : ResponseCallback<ServerResponse<Int>>() {
                        override fun onSuccess(response: Response<ServerResponse<Int>>?) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    img_good.setImageResource(R.drawable.icon_good_true)
                                    tv_num.text = "${response.body().result.toInt()}"
                                    unliked = false
                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                                }

                                // The isShowing checks make the second dismiss just below a no-op
                                // when this one has already run.
                                if (loadingDialog.isShowing){
                                    loadingDialog.dismiss()
                                }
                            }
                            if (loadingDialog.isShowing){
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onError(response: Response<ServerResponse<Int>>) {
                            NetworkUtil.showToast(response.exception.message,false)
                            if (loadingDialog.isShowing){
                                loadingDialog.dismiss()
                            }
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends exactly the same parameters as like; only the reply handling differs, showing the
     * not-liked icon and the returned count and setting unliked.
     */
    private fun unlike(noticeid: String?) {
        try {
            loadingDialog.show()
            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            jsonObject.put("noticeid", noticeid)
            jsonObject.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            jsonObject.put("type",1)
            val params = HttpParams()
            params.put("type",1)
            params.put("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            params.put("noticeid", noticeid)
            OkGo.post<ServerResponse<Int>>("https://www.appserver.example/appapi/socialcollection/notice/getUpdate")
                    .tag(this)
                    .params(params)
                    .execute(object : ResponseCallback<ServerResponse<Int>>() {
                        override fun onSuccess(response: Response<ServerResponse<Int>>?) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    img_good.setImageResource(R.drawable.icon_goog_false)
                                    tv_num.text = "${response.body().result.toInt()}"
                                    unliked = true
                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                                }
                            }
                            // Dismissed whether the reply was null, an error code or a success.
                            if (loadingDialog.isShowing){
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onError(response: Response<ServerResponse<Int>>) {
                            if (loadingDialog.isShowing){
                                loadingDialog.dismiss()
                            }
                            // The dialog is dismissed before the toast here, while the other
                            // callbacks show the toast first; either order leaves the dialog
                            // closed.
                            NetworkUtil.showToast(response.exception.message,false)
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles taps on the like icon for the "data" path. When not liked, a tap likes. When liked,
     * it unlikes only if the displayed count parses above zero.
     */
    private val noticeClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            if (unliked){
                like(notice.noticeid)
            }else{
                // Parses the displayed like count, e.g. "0" makes the tap do nothing.
                if (tv_num.text.toString().toInt() > 0){
                    unlike(notice.noticeid)
                }
            }
        }
    }

    /**
     * Same decision as noticeClickListener, but keyed by noticeId; loadNotice installs it after a
     * match.
     */
    private val idClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            if (unliked){
                like(noticeId)
            }else{
                if (tv_num.text.toString().toInt() > 0){
                    unlike(noticeId)
                }
            }
        }
    }

    /**
     * Posts only the phone number, receives the whole notice list, and scans it for the entry
     * whose noticeid equals the requested id. A match fills the views, records a read, sets
     * unliked and installs idClickListener. With no match, the views stay unfilled and the default
     * listener remains.
     */
    private fun loadNotice(noticeid: String) {
        try {

            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            val params = HttpParams("tel", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
            // Tagged with the application context rather than this activity, unlike the like,
            // unlike and read requests.
            OkGo.post<ServerResponse<List<VanaNoticeList>>>("https://www.appserver.example/appapi/socialcollection/notice/getNoticeList")
                    .tag(VApplication.context)
                    .params(params)
                    .execute(object : ResponseCallback<ServerResponse<List<VanaNoticeList>>>() {

                        @SuppressLint("CheckResult", "SetTextI18n")
                        override fun onSuccess(response: Response<ServerResponse<List<VanaNoticeList>>>?) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    val noticeList = response.body().result
                                    if (noticeList.isNotEmpty()){
                                        // Every entry is checked without stopping; if several
                                        // share the id, the last one's values stay on screen and
                                        // each triggers its own recordRead.
                                        for (i in 0 until noticeList.size) {
                                            if (noticeList[i].noticeid.equals(noticeid)){
                                                tv_title.text = noticeList[i].notice_title
                                                tv_date.text = noticeList[i].notice_time
                                                // Unlike the data path, no one is added here; the
                                                // recordRead reply sets the final count.
                                                tv_read.text = "已读 ${noticeList[i].notice_reads}"
                                                tv_num.text = "${noticeList[i].notice_points}"

                                                if (noticeList[i].notice_points > 0) {
                                                    img_good.setImageDrawable(getDrawable(R.drawable.icon_good_true))
                                                } else {
                                                    img_good.setImageDrawable(getDrawable(R.drawable.icon_goog_false))
                                                }

                                                RichText.initCacheDir(this@AnnouncementInfoActivity)
                                                RichText.from(noticeList[i].notice_content).into(tv_html)

                                                //记录浏览
                                                recordRead(noticeList[i].noticeid)

                                                //是否点赞
                                                if (noticeList[i].read_point.equals("1")) {
                                                    unliked = false
                                                    img_good.setImageResource(R.drawable.icon_good_true)
                                                } else {
                                                    unliked = true
                                                    img_good.setImageResource(R.drawable.icon_goog_false)
                                                }

                                                // Stored before the listener swap so idClickListener
                                                // has an id by the time it can run.
                                                noticeId = noticeList[i].noticeid
                                                img_good.setOnClickListener(idClickListener)
                                            }
                                        }
                                    }
                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                                }
                            }
                        }

                        override fun onError(response: Response<ServerResponse<List<VanaNoticeList>>>) {
                            NetworkUtil.showToast(response.exception.message,false)
                        }
                    })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases RichText state once the activity is gone, after the initCacheDir and from calls
        // used to render the body.
        RichText.recycle()

    }


}
