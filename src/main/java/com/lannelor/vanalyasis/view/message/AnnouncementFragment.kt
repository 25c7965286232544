/*
 * Shows the notice list in a pull-to-refresh RecyclerView loaded from the server. onViewCreated
 * sets the title bar and list layout and registers the fragment as its own refresh listener.
 * onRefresh, onResume and onHiddenChanged (when shown) all call loadNoticeList, which turns the
 * spinner on and posts the stored phone number. On a 200 code it replaces list and adapter, so
 * these lateinit fields are unset until the first successful reply and throw if read before then.
 * Requests carry this fragment as tag, which lets onDestroyView cancel them.
 */
package com.lannelor.vanalyasis.view.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.bean.VanaNoticeList
import com.lannelor.vanalyasis.callback.ResponseCallback
import com.lannelor.vanalyasis.entity.ServerResponse
import com.lannelor.vanalyasis.util.AppActivityStack
import com.lannelor.vanalyasis.util.NetworkUtil
import com.lannelor.vanalyasis.util.VanaUtils
import com.lannelor.vanalyasis.view.VApplication
import com.lannelor.vanalyasis.view.adapter.AnnouncementAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.zzhoujay.richtext.RichText

import net.tsz.afinal.FinalActivity

import org.json.JSONObject

class AnnouncementFragment: Fragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var list: MutableList<VanaNoticeList>
    lateinit var adapter: AnnouncementAdapter

    override fun onRefresh() {
        loadNoticeList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_announcement, container, false)
        FinalActivity.initInjectedView(this, view)
        // Registers the host activity with AppActivityStack every time the view is created, not
        // only once per fragment.
        AppActivityStack.getInstance().addActivity(activity)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The left title element is hidden and the centre title is set to the fixed text for this
        // screen.
        requireView().findViewById<TextView>(R.id.title_left).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_centre).text = "公告列表"

        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        // Pairs with RichText.recycle in onDestroyView, so the cache is set up and released once
        // per view lifetime.
        RichText.initCacheDir(activity)
    }
    /**
     * Showing or hiding through a fragment transaction does not call onResume, so a fragment shown
     * again reloads here; a resume and a show each start their own request.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRefresh()
        }
    }

    override fun onDestroyView() {
        // Cancels every request tagged with this fragment, matching the tag set in loadNoticeList,
        // so none started by this fragment keeps running past its view.
        OkGo.getInstance().cancelTag(this)
        super.onDestroyView()
        RichText.recycle()
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Called from three entry points and may run again while a request is still pending; each call
     * sends a separate request.
     */
    private fun loadNoticeList() {
        try {
            // requireView throws when the fragment has no view, and the catch below only logs
            // that, so a call made before onCreateView sends nothing.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
            val jsonObject = JSONObject()
            jsonObject.put("userid",  VanaUtils.getPreference(VApplication.context, "commonUserId"))
            jsonObject.put("usertoken",  VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"))

            // The response body is typed as a server wrapper around a list of notices; turning the
            // reply into that type is left to ResponseCallback.
            OkGo.post<ServerResponse<MutableList<VanaNoticeList>>>("https://app.example/appapi/socialcollection/notice/getNoticeList")
                    .tag(this)
                    .params(HttpParams("tel",  VanaUtils.getPreference(VApplication.context, "commonUserPhone")))
                    .execute(object : ResponseCallback<ServerResponse<MutableList<VanaNoticeList>>>() {
                        override fun onSuccess(getResponse: Response<ServerResponse<MutableList<VanaNoticeList>>>?) {
                            if (getResponse != null) {
                                if (getResponse.body().code == 200) {
                                    // Each success builds a new adapter over the new list instead
                                    // of updating the old one, so the RecyclerView gets a fresh
                                    // adapter on every refresh.
                                    list = getResponse.body().result as MutableList<VanaNoticeList>
                                    adapter = AnnouncementAdapter(list)
                                    // The view may already be gone when the response arrives
                                    if (view?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
                                        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                                    }
                                } else {
                                    // Any code other than 200 goes to the shared handler with the
                                    // server's code and message, and the list on screen stays as
                                    // it was.
                                    VanaUtils.handleApiError(VApplication.getInstances(), getResponse.body().code, getResponse.body().msg)

                                }
                            }
                            // Runs for every outcome of the success callback, including a null response
                            // or a non-200 code, so the spinner never stays on after a handled
                            // reply; view is checked because the fragment may have lost its view
                            // meanwhile.
                            if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                                if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing == true) {
                                    view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                                }
                            }
                        }

                        override fun onError(response: Response<ServerResponse<MutableList<VanaNoticeList>>>) {
                            if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
                                if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing == true) {
                                    view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                                }
                            }
                            // The failure callback always ends the spinner first and then shows
                            // the message from the response's exception.
                            NetworkUtil.showToast(response.exception.message, false)
                        }
                    })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request are only printed; the
            // fragment does not show them to the user.
            e.printStackTrace()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): AnnouncementFragment {
            val discoverFragment = AnnouncementFragment()
            // An empty Bundle is set so that arguments is never null for this fragment.
            discoverFragment.arguments = Bundle()
            return discoverFragment
        }
    }
}
