/*
 * Shows a server-side blacklist in a pull-to-refresh list and mirrors each entry into a local
 * greenDAO table of AlarmUSBDB rows. onCreate sets up the title bar, the two add buttons and the
 * RecyclerView, then gets the DAO before the first loadBlackList call. loadBlackList runs again on
 * every onResume and every swipe. It posts the user id, token and org id as JSON, and on code 200
 * replaces every local row with the received entries and binds a new adapter. Tapping a row opens
 * CURDBlackActivity with type "2" and that entry, while both add buttons open it with type "1".
 */
package com.lannelor.vanalyasis.view.drive

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lannelor.vanalyasis.bean.BackList
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.greendao.entity.AlarmUSBDB
import com.lannelor.vanalyasis.greendao.gen.AlarmUSBDBDao
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.StatusBarUtil
import com.lannelor.vanalyasis.util.StringUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.BaseActivity
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.adapter.BlackListAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.io.Serializable

import org.json.JSONObject

class BlackListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var adapter: BlackListAdapter
    /**
     * Assigned only inside a successful response, and the row click listener reads entries from it
     * by position.
     */
    lateinit var list: List<BackList>
    private lateinit var alarmUSBDBDao: AlarmUSBDBDao
    /**
     * A swipe runs the same full reload as onCreate and onResume.
     */
    override fun onRefresh() {
        loadBlackList()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))
        (findViewById<View>(R.id.title_centre) as TextView).text = "黑名单列表"
        (findViewById<View>(R.id.title_left) as TextView).text = "返回"
        (findViewById<View>(R.id.title_left)).setOnClickListener { finish() }
        (findViewById<View>(R.id.iv_map_nearby)).visibility = View.VISIBLE
        val drawable_t = ContextCompat.getDrawable(this, R.drawable.usb_black_title_add)
        (findViewById<View>(R.id.iv_map_nearby) as ImageView).setImageDrawable(drawable_t)
        (findViewById<View>(R.id.iv_map_nearby)).setOnClickListener {
            val i = Intent(this@BlackListActivity, CURDBlackActivity::class.java)
            // The title-bar button and the iv_add button below open the editor in the same mode
            // "1".
            i.putExtra("type", "1")
            this@BlackListActivity.startActivity(i)
        }
        (findViewById<View>(R.id.iv_add)).setOnClickListener {
            val i = Intent(this@BlackListActivity, CURDBlackActivity::class.java)
            i.putExtra("type", "1")
            this@BlackListActivity.startActivity(i)
        }
        // Uses the commonUserOrgName preference for the unit label, and falls back to
        // commonOrgName when that value is empty.
        if (StringUtil.isEmpty(VanaUtils.getPreference(this, "commonUserOrgName"))) {
            (findViewById<View>(R.id.tv_address) as TextView).text = "单位：" + VanaUtils.getPreference(this, "commonOrgName")
        } else {
            (findViewById<View>(R.id.tv_address) as TextView).text = "单位：" + VanaUtils.getPreference(this, "commonUserOrgName")
        }
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setItemAnimator(DefaultItemAnimator())
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setLayoutManager(LinearLayoutManager(this))
        (findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).setOnRefreshListener(this)
        // The DAO must be set before loadBlackList runs, because the success callback writes to
        // it.
        val daoSession = LocalDbManager.getDaoSession()
        alarmUSBDBDao = daoSession.alarmUSBDBDao
        loadBlackList()
    }

    /**
     * Reloads each time the activity comes back to the foreground, for example after
     * CURDBlackActivity finishes.
     */
    override fun onResume() {
        super.onResume()
        loadBlackList()
    }

    private fun loadBlackList() {
        // The spinner is turned on before the request is built, and both callbacks turn it off
        // when the request ends.
        try {
            (findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = true
            val paramInfo = JSONObject()
            paramInfo.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            // The org id comes from userorgid when that preference is not an empty string, and
            // from commonOrgId otherwise.
            if (VanaUtils.getPreference(this, "userorgid") != "") {
                paramInfo.put("orgid", VanaUtils.getPreference(VApplication.context, "userorgid"))
            } else {
                paramInfo.put("orgid", VanaUtils.getPreference(VApplication.context, "commonOrgId"))
            }
            // The three filter fields are always sent, each as an empty string.
            paramInfo.put("bname", "")
            paramInfo.put("IDnumber", "")
            paramInfo.put("description", "")
            // Tagging the request with this activity groups it under that tag in OkGo.
            OkGo.post<ServerResponse<List<BackList>>>("https://203.0.113.10:8084/appapi/api/2.2/backlist/querybacklist")
                    .tag(this)
                    .upJson(paramInfo)
                    .execute(object : ResponseCallback<ServerResponse<List<BackList>>>() {
                        override fun onSuccess(response: Response<ServerResponse<List<BackList>>>) {
                            // Only code 200 changes anything. Any other code goes to
                            // handleApiError and leaves the previous list, adapter and table as
                            // they were.
                            if (response.body().code == 200) {
                                list = response.body().result
                                //更新黑名单数据库
                                if (list.size == 0) {
                                    alarmUSBDBDao.deleteAll()
                                    (findViewById<View>(R.id.iv_add)).visibility = View.VISIBLE
                                    (findViewById<View>(R.id.refreshLayout)).visibility = View.GONE
                                } else {
                                    // The table is replaced completely: every row is deleted, then
                                    // one row is inserted per entry. For example, if the server
                                    // returns 3 entries, the table ends with exactly those 3 rows,
                                    // whatever it held before.
                                    alarmUSBDBDao.deleteAll()
                                    val size = list.size
                                    for (i in 0 until size) {
                                        val backId = list[i].backlistid
                                        val backPicUrl = list[i].originpicurl
                                        val backPicId = list[i].originpicid
                                        val backEigenValues = list[i].origineigenvalues
                                        // Each row copies four fields: backlistid, originpicurl
                                        // into picurl, origineigenvalues into eigenvalues, and
                                        // originpicid.
                                        val banUsb = AlarmUSBDB()
                                        banUsb.setBacklistid(backId)
                                        banUsb.setPicurl(backPicUrl)
                                        banUsb.setEigenvalues(backEigenValues)
                                        banUsb.setOriginpicid(backPicId)
                                        alarmUSBDBDao.insert(banUsb)
                                    }
                                    (findViewById<View>(R.id.iv_add)).visibility = View.GONE
                                    (findViewById<View>(R.id.refreshLayout)).visibility = View.VISIBLE
                                    // Each load builds a new adapter over the new list instead of
                                    // updating the old one.
                                    adapter = BlackListAdapter(list)
                                    if (findViewById<View>(R.id.recyclerView) != null) {
                                        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = adapter
                                        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                                            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                                                val intent = Intent(this@BlackListActivity, CURDBlackActivity::class.java)
                                                intent.putExtra("type", "2")
                                                // The click reads the list field at tap time. Its
                                                // positions match the adapter's rows because both
                                                // are replaced together on the next load. The cast
                                                // requires BackList to be Serializable so it can
                                                // travel as an intent extra.
                                                intent.putExtra("data", list[i] as Serializable)
                                                this@BlackListActivity.startActivity(intent)
                                            }
                                        })
                                    }
                                }
                            } else {
                                // The code and message from the response body are passed on for
                                // app-wide handling.
                                VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                            }
                            // Runs after both the 200 branch and the error-code branch, so the
                            // spinner stops in either case.
                            if ((findViewById<View>(R.id.refreshLayout)) != null) {
                                if ((findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing) {
                                    (findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
                                }
                            }
                        }

                        // A transport or parsing failure changes neither the list nor the local
                        // table, so rows saved earlier stay in place.
                        override fun onError(response: Response<ServerResponse<List<BackList>>>) {
                            if ((findViewById<View>(R.id.refreshLayout)) != null) {
                                if ((findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing) {
                                    (findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
                                }
                            }
                            // Only the exception message is shown to the user.
                            NetworkUtil.showToast(response.exception.message, false)
                        }
                    })
        } catch (e: Exception) {
            // Any exception thrown while the request is being built or sent is only printed.
            e.printStackTrace()
        }

    }
}
