/*
 * Shows a pull-to-refresh list of house review records for one verification status, which is
 * passed in as a fragment argument. newInstance stores the status, onCreate reads it into
 * ifVerify, and onViewCreated sets up the list and the refresh spinner before starting the first
 * load. Each refresh posts the user's phone and the status to an audit-list URL, and a non-empty
 * successful result rebuilds the adapter. The network callback writes records and the item-click
 * listener reads it, so a tap opens HouseReviewActivity with the record in that position.
 */
package com.lannelor.vanalyasis.view.message

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.EHouseReviewEntity
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.treelist.HouseRecordAdapter
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * Bundle key that newInstance writes the status under and onCreate reads it back from.
 */
private const val ARG_IF_VERIFY = "param1"

class HouseRecordFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as the "status" request parameter and passed to HouseRecordAdapter; it stays empty
     * unless arguments were set.
     */
    private var ifVerify: String = ""
    /**
     * Replaced only by a non-empty server result; the click listener indexes into it by adapter
     * position, so it must match the adapter's data.
     */
    private var records: List<EHouseReviewEntity> = arrayListOf()
    private var adapter: HouseRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment was built through newInstance; otherwise ifVerify
        // keeps its empty default.
        arguments?.let {
            ifVerify = it.getString(ARG_IF_VERIFY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_house_record_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator =
            DefaultItemAnimator()

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            Color.RED, Color.BLUE,
            Color.GREEN
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // Loads once as soon as the view exists; after that, each pull gesture loads again through
        // the listener.
        onRefresh()
    }

    override fun onRefresh() {
        loadRecords()
    }

    /**
     * 加载
     */
    private fun loadRecords() {
        // Turns the spinner on for the first load too, which does not come from a swipe; both
        // callbacks turn it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
        val jsonObject = JSONObject()
        jsonObject.apply {
            try {
                put("ifverify", ifVerify)
                put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"))
                put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        var params: HttpParams = HttpParams()
        params.put("lxdh", VanaUtils.getPreference(VApplication.context, "commonUserPhone"))
        // ifVerify must be an integer string: toInt throws NumberFormatException otherwise, for
        // example on the empty default.
        params.put("status", ifVerify.toInt())

        // 判断使用哪个地址
        var url = ""
        val houseBaseUrl =
            VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL")
        // A stored base URL containing the marker text selects VanaUtils.baseUrl, and any other
        // value selects fallbackBaseUrl; both get the same auditListUrl path.
        url = if (houseBaseUrl.contains("\u62cd\u62cd\u91c7")) {
            VanaUtils.baseUrl + VanaUtils.auditListUrl
        } else {
            VanaUtils.fallbackBaseUrl + VanaUtils.auditListUrl
        }

        // The response arrives asynchronously, when the fragment's view may already be destroyed,
        // hence the null-safe view lookups in the callbacks.
        OkGo.post<ServerResponse<List<EHouseReviewEntity>>>(url)
            .tag(activity)
            .params(params)
            .execute(object : ResponseCallback<ServerResponse<List<EHouseReviewEntity>>>() {
                override fun onSuccess(response: Response<ServerResponse<List<EHouseReviewEntity>>>?) {
                    if (response != null) {
                        // Only code 200 counts as success; any other code is passed with the
                        // server message to VanaUtils.handleApiError.
                        if ((response.body() as ServerResponse<*>).code == 200) {
                            // A non-empty result list replaces records, so a later item click
                            // indexes into the list the adapter was built with.
                            val result = (response.body() as ServerResponse<List<EHouseReviewEntity>>).result
                            if (result.isNotEmpty()) {
                                records = result
                                val reactivateSize: Int = records.size
                                adapter = HouseRecordAdapter(records, ifVerify)
                                view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                                    adapter
                                adapter?.setOnItemClickListener(itemClickListener)
                            } else {
                                // An empty list keeps the previous records and adapter and only
                                // shows a toast.
                                NetworkUtil.showToast("\u6682\u65e0\u6570\u636e", false)
                            }
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(),(response.body() as ServerResponse<*>).code, (response.body() as ServerResponse<*>).msg)
                        }
                        // view is null once the view is destroyed, so this check keeps the
                        // requireView calls below from throwing.
                        if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                                    false
                            }
                        }
                    }
                }

                override fun onError(response: Response<ServerResponse<List<EHouseReviewEntity>>>) {
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                                false
                        }
                    }
                    // Covers failed requests: the spinner is stopped if the view still exists, and
                    // the exception message is shown.
                    NetworkUtil.showToast(response.exception.message, false)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, pos: Int) {
            val intent = Intent(activity, HouseReviewActivity::class.java)
            intent.putExtra("record", "1")
            // pos comes from the adapter built over records, so this is the tapped record; it is
            // cast to Serializable to travel in the Intent.
            intent.putExtra("obj", records[pos] as Serializable)
            // Request code 200; the result comes back to this fragment's onActivityResult.
            startActivityForResult(intent, 200)
        }
    }

    companion object {
        /**
         * Putting the status in the arguments bundle lets onCreate read it again when the fragment
         * is recreated.
         */
        fun newInstance(ifVerify: String) =
            HouseRecordFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_IF_VERIFY, ifVerify)
                }
            }
    }
}
