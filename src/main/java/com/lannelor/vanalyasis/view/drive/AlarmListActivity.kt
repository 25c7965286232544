/*
 * Shows the list of past warnings fetched from the server, and lets the user open one in a detail
 * screen or switch into a selection mode to delete several at once. loadWarnList posts the user
 * id, token and organisation id, puts the result into the adapter and stops the swipe-refresh
 * spinner. It runs on creation, on pull-to-refresh and after a successful delete. The title-bar
 * icon toggles mode and editMode together and tells the adapter; in edit mode a tap flips an
 * item's isSelect instead of opening details. The save button gathers the selected warnids, asks
 * for confirmation, and deleteWarns posts them as one comma-joined string.
 */
package com.lannelor.vanalyasis.view.drive

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.USBWarn
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.StatusBarUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.BaseActivity
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.adapter.AlarmAdapter
import com.lannelor.vanalyasis.view.dialog.LoadingDialog
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * Implements OnRefreshListener itself so the SwipeRefreshLayout can call straight back into
 * loadWarnList.
 */
class AlarmListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * A pull-to-refresh also leaves edit mode, because loadWarnList resets the mode flags before
     * fetching.
     */
    override fun onRefresh() {
        loadWarnList()
    }

    /**
     * Assigned in onCreate and replaced by a new instance whenever a non-empty list arrives; the
     * click handlers read this field at click time, so they always use the adapter currently
     * attached.
     */
    lateinit var adapter: AlarmAdapter

    /**
     * Starts empty, so the edit toggle reports no data until the first successful load; it is
     * replaced wholesale by the server result, while the save handler reads selection from
     * adapter.getWarns().
     */
    var warnList: List<USBWarn> = ArrayList()

    /**
     * Created in the save button handler before the confirmation dialog appears; deleteWarns'
     * callbacks dismiss it, so deleteWarns relies on that handler having assigned it first.
     */
    lateinit var loadingDialog: LoadingDialog

    private val normalMode = 0

    private val selectMode = 1

    /**
     * Holds normalMode or selectMode and is passed to adapter.setSelectMode; the toggle keeps it
     * in step with editMode, selectMode pairing with true.
     */
    private var mode = normalMode

    /**
     * Raised and lowered only by taps in edit mode; the save button returns silently while it is
     * zero.
     */
    private var selectedCount = 0

    /**
     * Decides whether an item tap selects the row or opens its details.
     */
    private var editMode = false

    /*编辑模式状态，勾选的ID列表*/
    private var selectedIds = ArrayList<String>()

    /*预警列表单击*/
    private val itemListener = object : AlarmAdapter.OnWarnClickListener {
        // plist is the adapter's list and postion indexes into it; both are force-unwrapped.
        override fun onItemClick(postion: Int, plist: List<USBWarn>?) {
            if (editMode) {//编辑模式
                val usbWarn = plist!![postion]
                // A tap toggles the row: unselected becomes selected and the count rises by one,
                // selected becomes unselected and it falls by one, so two taps on the same row
                // leave the count unchanged.
                if (!usbWarn.isSelect) {
                    selectedCount++
                    usbWarn.isSelect = true
                    if (selectedCount == plist.size) {//判断是否全选
                    }
                } else {//选择-->取消选择
                    usbWarn.isSelect = false
                    selectedCount--
                }
                // Redraws the whole list so each row's check state follows its isSelect flag.
                adapter.notifyDataSetChanged()

            } else {//详情模式
                val intent = Intent(this@AlarmListActivity, AlarmInfoActivity::class.java)
                // The whole USBWarn travels under the extra key "data", which putExtra accepts
                // only for Serializable or Parcelable values.
                intent.putExtra("data", plist!![postion])
                this@AlarmListActivity.startActivity(intent)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_list)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))

        //标题
        val title_centre = findViewById<TextView>(R.id.title_centre)
        title_centre.text = "历史预警"
        //返回
        val title_left = findViewById<TextView>(R.id.title_left)
        title_left.text = "返回"
        //返回监听
        findViewById<TextView>(R.id.title_left).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                this@AlarmListActivity.finish()
            }
        })
        //操作
        val edit_operation = findViewById<ImageView>(R.id.iv_map_nearby)
        edit_operation.visibility = android.view.View.VISIBLE

        // The same icon view serves as the edit toggle; it starts with the delete image.
        findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.usb_black_title_delete))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // The listener reaches the adapter twice, through the constructor and through
        // setOnItemClickListener.
        adapter = AlarmAdapter(itemListener)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Shows the initial empty list until the network load returns.
        adapter.setWarns(warnList,false)
        adapter.setOnItemClickListener(itemListener)//列表单击事件
        /*编辑*/
        findViewById<ImageView>(R.id.iv_map_nearby).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                // With nothing loaded, the toggle is refused and a toast is shown instead.
                if (warnList.size == 0) {
                    showToast("暂无数据")
                    return
                }
                // Flips between the two modes; the icon becomes the cancel image in selectMode and
                // returns to the delete image in normal mode.
                mode = if (mode == normalMode) selectMode else normalMode
                editMode = if (mode == selectMode) {
                    findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this@AlarmListActivity, R.drawable.usb_black_title_cancel))
                    true
                } else {
                    findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this@AlarmListActivity, R.drawable.usb_black_title_delete))
                    false
                }
                adapter.setSelectMode(mode)
            }
        })

        findViewById<Button>(R.id.btn_save).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                if (selectedCount == 0) {
                    /*没有选择任何数据*/
                    return
                }
                selectedIds.clear()
                // Walks the adapter list from last to first, so selectedIds holds ids in reverse
                // list order; for example, selected rows 0 and 2 give [id of row 2, id of row 0].
                for (i in adapter.getWarns().size downTo 1) {
                    val entity = adapter.getWarns()[i - 1]
                    if (entity.isSelect) {
                        selectedIds.add(entity.warnid)
                    }
                }
                // A second check for when selectedCount is nonzero but no row in the current
                // adapter list is marked.
                if (selectedIds.size == 0) {
                    showToast("请选择需要删除的数据")
                    return
                }
                // The loading dialog sits beneath the confirmation: cancel dismisses both, while
                // confirm leaves it up until deleteWarns' callback closes it.
                loadingDialog = LoadingDialog.create(this@AlarmListActivity, false)
                loadingDialog.show()
                val builder = AlertDialog.Builder(this@AlarmListActivity).create()
                builder.setTitle("删除人员")
                builder.setMessage("是否删除该黑名单人员信息")
                builder.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        if (loadingDialog.isShowing) loadingDialog.dismiss()
                    }
                })
                builder.setButton(AlertDialog.BUTTON_POSITIVE, "确定", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        deleteWarns()
                    }
                })
                builder.show()
            }
        })
        loadWarnList()
    }

    private fun loadWarnList() {
        try {
            // Any reload leaves edit mode: the icon goes back to delete and both mode flags are
            // cleared.
            if (editMode) {
                findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.usb_black_title_delete))
                editMode = false
                mode = normalMode
            }
            // The spinner is switched on in code so it also shows for reloads that no pull
            // started.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
            //预警列表网络连接地址
            val urlList = "https://203.0.113.10:8084/appapi/api/2.2/backlist/querywarnlist"
            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            // The organisation id prefers the user's "userorgid" preference when it is non-empty
            // and otherwise falls back to "commonOrgId".
            if (VanaUtils.getPreference(this@AlarmListActivity, "userorgid") != "") {
                jsonObject.put("orgid", VanaUtils.getPreference(VApplication.context, "userorgid"))
            } else {
                jsonObject.put("orgid", VanaUtils.getPreference(VApplication.context, "commonOrgId"))
            }
            // The filter fields are sent empty.
            jsonObject.put("bname", "")
            jsonObject.put("IDnumber", "")
            jsonObject.put("description", "")
            //预警列表接口
            OkGo.post<ServerResponse<List<USBWarn>>>(urlList)
                .tag(this@AlarmListActivity)
                .upJson(jsonObject)
                .execute(object : ResponseCallback<ServerResponse<List<USBWarn>>>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: Response<ServerResponse<List<USBWarn>>>) {
                        // Only code 200 counts as success; any other code goes to handleApiError
                        // with the server's msg.
                        if (response.body().code == 200) {
                            warnList = response.body().result
                            // An empty result keeps the current adapter and only clears its data,
                            // while a non-empty result attaches a freshly built adapter, dropping
                            // any leftover selection state.
                            if (warnList!!.size == 0) {
                                adapter.setWarns(warnList!!, false)
                                showToast("暂无数据")
                            } else {
                                adapter = AlarmAdapter(itemListener)
                                if (findViewById<RecyclerView>(R.id.recyclerView) != null) {
                                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                                    adapter.setWarns(warnList!!,false)
                                }

                            }
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg)
                        }
                        // The spinner is stopped after both success branches and after API error
                        // codes.
                        if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                            if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                            }
                        }
                    }

                    override fun onError(response: Response<ServerResponse<List<USBWarn>>>) {
                        if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                            if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                                findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                            }
                        }
                        // Network failures show the exception message through NetworkUtil.
                        NetworkUtil.showToast(response.exception.message, false)
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while building the request are only printed, not shown to the
            // user.
            e.printStackTrace()
        }
    }

    /*删除历史预警*/
    private fun deleteWarns() {
        try {
            //删除预警网络连接地址
            val urlList = "https://203.0.113.10:8084/appapi/api/2.2/backlist/deletewarn"

            val jsonObject = JSONObject()
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            /*处理选择数据，拼装warnid*/
            val buffer = StringBuffer()
            val warnids: String
            // A single id is sent as is; several are joined with commas, so [a, b, c] yields
            // "a,b,c" once the substring drops the trailing comma.
            if (selectedIds.size == 1) {
                jsonObject.put("warnids", selectedIds[0])
                warnids = selectedIds[0]
            } else {
                var i = 0
                for (id in selectedIds) {
                    buffer.append(selectedIds[i]).append(",")
                    i++
                }
                val str = buffer.substring(0, buffer.length - 1)
                jsonObject.put("warnids", str)
                warnids = buffer.substring(0, buffer.length - 1)
            }
            //删除预警接口
            OkGo.post<ServerResponse<Any>>(urlList)
                .tag(this@AlarmListActivity)
                .upJson(jsonObject)
                .execute(object : ResponseCallback<ServerResponse<Any>>() {
                    override fun onSuccess(response: Response<ServerResponse<Any>>?) {
                        if (response != null) {
                            // On code 200 the list reloads, which clears edit mode again; for any
                            // non-null response the icon is reset, editMode cleared and the
                            // server's msg shown.
                            if (response.body().code == 200) {
                                /*刷新列表*/
                                loadWarnList()
                            }
                            findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this@AlarmListActivity, R.drawable.usb_black_title_delete))
                            editMode = false
                            showToast(response.body().msg)
                        }
                        // Closes the loading dialog that the save button opened.
                        if (loadingDialog.isShowing) loadingDialog.dismiss()
                    }

                    // On a network failure the dialog closes and the exception message is shown;
                    // the mode flags stay as they were.
                    override fun onError(response: Response<ServerResponse<Any>>) {
                        if (loadingDialog.isShowing) loadingDialog.dismiss()
                        showToast(response.exception.message)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
