/*
 * Shows the signed-in user's favourite addresses fetched from the server, filtered by an
 * address-name keyword and reloaded by pull-to-refresh or the search button. Each load goes
 * through loadFavList, which checks the network, empties the local greenDAO favourites table and
 * posts the request. The success callback caches rows in that table unless the load was a
 * pull-to-refresh, then hands the list to a main-thread Handler that swaps it into the adapter.
 * Row child clicks open a doorplate list or a house, unit or personnel screen, or ask to cancel
 * the favourite, which calls the server and drops the matching row from favList. The fields
 * keyword, refreshing and favList are shared between these callbacks, and dao must be set before
 * the first load.
 */
package com.lannelor.vanalyasis.view.fav;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaAddressCollectionDB;
import com.lannelor.vanalyasis.greendao.gen.VanaAddressCollectionDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.XChooseFavTableAdapter;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateListActivity;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lannelor.vanalyasis.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces itself, so this one instance serves as the refresh,
 * back-click, row-click, child-click and load-more listener; the search button is the exception
 * and uses searchClickListener.
 */
public class FavListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(id = R.id.title_backtext)
    TextView backText;
    @ViewInject(id = R.id.title_titletext)
    TextView titleText;

    @ViewInject(id = R.id.work_sourch_btn)
    Button searchButton;
    @ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEdit;

    @ViewInject(id = R.id.swipe_refresh_layout00)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.recycler_view000)
    RecyclerView recyclerView;
    /**
     * Local table of favourites, cleared at the start of every networked load and refilled only
     * from a successful non-refresh response.
     */
    private VanaAddressCollectionDBDao dao;
    /**
     * Starts empty, so the first load in initView sends an empty dzmc; the search button sets it
     * and onRefresh reuses it.
     */
    public String keyword = "";
    /**
     * True from onRefresh until the next response or the offline branch; while it is true the
     * success callback skips writing rows to dao.
     */
    private boolean refreshing = false;
    private XChooseFavTableAdapter adapter = null;
    private int page = 0;
    /**
     * The handler replaces this field with each received list, so click handlers index into
     * whatever list arrived last; it becomes null if the server returns a null result.
     */
    private List<VanaAddressCollectionDB> favList = new ArrayList<VanaAddressCollectionDB>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);
        backText.setText(R.string.back_name);
        titleText.setText(R.string.fav_title);
        // Runs after setContentView and the title texts, since initView wires listeners onto the
        // views and starts the first load.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the runtime for a garbage collection on every pause; the JVM may treat this as a
        // hint only.
        System.gc();
    }

    private void initView() {
        backText.setOnClickListener(this);
        searchButton.setOnClickListener(this.searchClickListener);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the initial empty favList; later lists are installed with
        // setNewData from the handler.
        adapter = new XChooseFavTableAdapter(favList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        // Ties load-more to this RecyclerView; the handler later ends or completes load-more
        // depending on the size of the list it receives.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Must be assigned before loadFavList below, because a connected load calls
        // dao.deleteAll() straight away.
        dao = LocalDbManager.getDaoSession().getVanaAddressCollectionDBDao();
        loadFavList(keyword);
    }

    /**
     * Offline, the current list is left as it is and only the refresh state is reset, so a
     * pull-to-refresh spinner stops.
     */
    public void loadFavList(String keyword) {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            // The table is emptied before the response is known, so after an error or a non-200
            // code it stays empty until a later non-refresh load succeeds.
            dao.deleteAll();
            requestFavList(this, keyword);
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back text is routed here; any other view id is ignored.
        int id = v.getId();
        if (id == R.id.title_backtext) {
            this.finish();
        }
    }

    @Override
    public void onRefresh() {
        // Set before the load so the response for this refresh is shown but not written to dao.
        refreshing = true;
        loadFavList(keyword);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                // Unchecked cast from msg.obj; a null result from the server makes favList null
                // here.
                favList = (List<VanaAddressCollectionDB>) msg.obj;
                // Fewer than 50 rows takes the loadMoreEnd() branch and 50 or more takes loadMoreComplete(). A null list
                // also goes to loadMoreComplete(), together with adapter.setNewData(null).
                if (favList != null && favList.size() < 50) {
                    adapter.setNewData(favList);
                    adapter.loadMoreEnd();
                } else {
                    adapter.setNewData(favList);
                    adapter.loadMoreComplete();
                }
            }
            // Runs for any message, so the spinner is stopped even when what is not 111.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only marks the tapped row as selected and redraws every row; navigation happens in
        // onItemChildClick.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Rows whose islast is "0" lead to DoorplateListActivity with a type code: 1 for
        // personnel, 2 for house, 3 for unit. For example, tapping item_unit on such a row starts
        // DoorplateListActivity with that row's systemid and type 3. Any other islast value, null
        // included, goes to openFavItem.
        if (favList.get(position).getIslast() != null && favList.get(position).getIslast().equals("0")) {

            // Here intent only marks that one of the three view ids matched; it is never started,
            // and a separate intent i is built below.
            Intent intent = null;
            int activity_fromfavType = 0;
            switch (view.getId()) {
                case R.id.item_house:
                    activity_fromfavType = 2;
                    intent = new Intent(FavListActivity.this, ActualHouseActivity.class);
                    break;
                case R.id.item_unit:
                    activity_fromfavType = 3;
                    intent = new Intent(FavListActivity.this, ActualUnitActivity.class);
                    break;
                case R.id.item_personnel:
                    activity_fromfavType = 1;
                    intent = new Intent(FavListActivity.this, PersonnelActivity.class);
                    break;
                case R.id.item_fav_list_img1:
                    // Read and turned into a string when the dialog is built, in the same + ""
                    // form that the removal loop in requestCancelFav compares against.
                    final String favId = favList.get(position).getIdbzdz() + "";
                    DialogInterface.OnClickListener dialog_listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // -1 is DialogInterface.BUTTON_POSITIVE; the negative button only
                            // dismisses the dialog.
                            if (which == -1) {// 确定
                                if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                                    requestCancelFav(FavListActivity.this, favId, position);
                                } else {
                                    // Offline at confirm time, only a toast is shown and the
                                    // favourite stays in the list.
                                    NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                                }
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(FavListActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("确定取消收藏吗?");
                    builder.setPositiveButton("确定", dialog_listener);
                    builder.setNegativeButton("取消", dialog_listener);
                    builder.create().show();
                    break;
            }
            // Non-null only for item_house, item_unit and item_personnel; the delete icon leaves
            // intent null.
            if (intent != null) {
                Intent i = new Intent(FavListActivity.this, DoorplateListActivity.class);
                i.putExtra("systemid", favList.get(position).getSystemid());
                i.putExtra("type", activity_fromfavType);
                startActivity(i);
            }
        } else {
            openFavItem(view, favList, position);
        }
    }

    /**
     * Handles rows that are not islast "0" by opening a detail screen or asking to cancel the
     * favourite; list and position are final so the dialog listener can read them after the tap.
     */
    private void openFavItem(View view, final List<VanaAddressCollectionDB> list, final int position) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.item_house:
                intent = new Intent(FavListActivity.this, ActualHouseActivity.class);
                break;
            case R.id.item_unit:
                intent = new Intent(FavListActivity.this, ActualUnitActivity.class);
                break;
            case R.id.item_personnel:
                intent = new Intent(FavListActivity.this, PersonnelActivity.class);
                break;
            case R.id.item_fav_list_img1:
                DialogInterface.OnClickListener dialog_listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == -1) {// 确定
                            if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                                // Unlike the islast "0" path, idbzdz is read when the user
                                // confirms, from the list passed in at tap time rather than from
                                // the current favList.
                                requestCancelFav(FavListActivity.this, list.get(position).getIdbzdz() + "", position);
                            } else {
                                NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                            }
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(FavListActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定取消收藏吗?");
                builder.setPositiveButton("确定", dialog_listener);
                builder.setNegativeButton("取消", dialog_listener);
                builder.create().show();
                break;
        }
        if (intent != null) {
            // All three target screens receive the same extras under the same keys, with sfsc
            // fixed at "1".
            intent.putExtra("addressid", list.get(position).getSystemid());
            intent.putExtra("addressdata", list.get(position).getDzmc());
            intent.putExtra("idbzdz", list.get(position).getIdbzdz());
            intent.putExtra("sfsc", "1");
            startActivity(intent);
        }
    }

    /**
     * Posts userid and usertoken from shared preferences plus the dzmc keyword as JSON; the result
     * list in the response is cached and handed to the handler.
     */
    private void requestFavList(Context context, final String dzmc) {
        try {
            // Turns the spinner on for every load, including the first one from initView; both
            // callbacks turn it off.
            refreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            jsonObject.put("dzmc", dzmc);

            // The host depends on whether the COMMON_BASEURL preference contains the given marker
            // text: if it does, VanaUtils.baseUrl is used, otherwise VanaUtils.fallbackBaseUrl,
            // with the same path on both.
            PostRequest<ServerResponse<List<VanaAddressCollectionDB>>> request = OkGo.<ServerResponse<List<VanaAddressCollectionDB>>>post(
                    VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")
                            ? VanaUtils.baseUrl + "/api/2.2/ywjldzsc/ywjldzscs.html"
                            : VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/ywjldzscs.html").tag(context);
            request.upJson(jsonObject).execute(new ResponseCallback<ServerResponse<List<VanaAddressCollectionDB>>>() {

                @Override
                public void onSuccess(Response<ServerResponse<List<VanaAddressCollectionDB>>> response) {
                    if (response != null) {
                        // Only code 200 updates the list; any other code goes to handleApiError
                        // and no message reaches the handler, so the shown list is kept.
                        if (response.body().code == 200) {
                            List<VanaAddressCollectionDB> all = response.body().result;
                            if (all != null && all.size() > 0) {
                                // a pull-to-refresh's own results are not cached locally
                                if (!refreshing) {
                                    for (int i = 0; i < all.size(); i++) {
                                        dao.insert(all.get(i));
                                    }
                                }
                            }
                            // Sent for an empty or null result too: an empty list has size 0,
                            // below 50, so the adapter is cleared and load-more is ended.
                            Message msg = new Message();
                            msg.what = 111;
                            msg.obj = (List<VanaAddressCollectionDB>) all;
                            handler.sendMessage(msg);
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                    // Cleared on every success callback whatever the code, so a later non-refresh
                    // load caches again.
                    refreshing = false;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaAddressCollectionDB>>> response) {
                    // Same reset as on success, so a failed refresh does not block caching on the
                    // next load.
                    refreshing = false;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    NetworkUtil.showToast(response.getException().getMessage(), false);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels one favorite by its idbzdz. On success the row with that idbzdz is removed locally
     * instead of reloading the list.
     */
    private void requestCancelFav(Context context, final String idbzdz, final int i_position) {
        try {
            // The spinner shows during the cancel request; both callbacks stop it.
            refreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            // Sends the idbzdz string as received, so the server cancels by id, not by row
            // position.
            jsonObject.put("idbzdz", idbzdz);

            PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(
                    VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")
                            ? VanaUtils.baseUrl + "/api/2.2/ywjldzsc/cancelevery.html"
                            : VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/cancelevery.html").tag(context);
            request.upJson(jsonObject).execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        // On code 200 the server's msg is shown as a toast before the row is
                        // removed.
                        if (response.body().code == 200) {
                            NetworkUtil.showToast(response.body().msg, false);
                            // This removes the entry with the cancelled idbzdz from the current
                            // favList, since a reload may have replaced the list while the request
                            // was in flight.
                            for (int k = 0; favList != null && k < favList.size(); k++) {
                                if ((favList.get(k).getIdbzdz() + "").equals(idbzdz)) {
                                    favList.remove(k);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code leaves favList untouched and reports through
                            // handleApiError.
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    NetworkUtil.showToast(response.getException().getMessage(), false);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the search button, which initView wires here rather than to the activity's own
     * onClick.
     */
    private DebouncedClickListener searchClickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Closes the soft keyboard opened by searchEdit before the search runs.
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
            // The trimmed search text is stored in keyword and passed to the request, so
            // pull-to-refresh reloads with the same keyword.
            keyword = searchEdit.getText().toString().trim();
            // A search counts as a non-refresh load unless a pull-to-refresh is still pending, so
            // its results are cached in dao.
            loadFavList(keyword);
        }
    };
}
