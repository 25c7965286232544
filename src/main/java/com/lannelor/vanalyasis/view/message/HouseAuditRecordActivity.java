/*
 * Shows a pull-to-refresh, checkable tree list of pending audit entries of the kind named by the
 * "type" extra, fetched from a server, and lets the user pass checked entries in bulk or open one
 * entry for a single review. onCreate wires the views and starts the first load. loadAuditList
 * turns the server result into Node rows appended to the same nodes list the adapter was built on,
 * and sets the count and the content or empty view. A successful bulk submit, a pull to refresh
 * and a return from the review screen each clear the shared lists, indexes and select-all state,
 * remove both Runnables from the static handler, and load again.
 */
package com.lannelor.vanalyasis.view.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.Bodys;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.bean.Node;
import com.lannelor.vanalyasis.bean.ReviewHouse;
import com.lannelor.vanalyasis.bean.UserInfo;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.treelist.SimpleTreeRecyclerAdapter;
import com.lannelor.vanalyasis.view.treelist.TreeRecyclerAdapter;
import com.lannelor.vanalyasis.view.treelist.OnTreeNodeClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener and tree-node click listener; both are registered in onCreate.
 */
public class HouseAuditRecordActivity extends BaseActivity implements   SwipeRefreshLayout.OnRefreshListener,OnTreeNodeClickListener{
	@ViewInject(id = R.id.back_button) TextView backButton;
    @ViewInject(id = R.id.title_text) TextView titleText;
    @ViewInject(id = R.id.title_right) TextView recordButton;
	@ViewInject(id = R.id.all_check) TextView allCheckButton;
	@ViewInject(id = R.id.bulk_pass) TextView bulkPassButton;
	@ViewInject(id = R.id.swiperefreshlayout) SwipeRefreshLayout refreshLayout;
	@ViewInject(id = R.id.recyclerview) RecyclerView recyclerView;
	@ViewInject(id = R.id.del_iv) ImageView typeIcon;
	@ViewInject(id = R.id.container1) ConstraintLayout contentContainer;
	@ViewInject(id = R.id.container2) LinearLayout emptyContainer;
	@ViewInject(id = R.id.tv_num) TextView countText;
	/**
	 * Set from the "type" extra in onCreate and read again on every reload and in onNodeClick to
	 * pick the detail screen.
	 */
	public String reviewType;

	private TreeRecyclerAdapter adapter;
	/**
	 * The same list object is handed to the adapter constructor; loads append rows here and then
	 * pass the whole list to adapter.insertNodes.
	 */
	private List<Node> nodes = new ArrayList<>();
	/**
	 * After a successful load pendingList is assigned this same list object, so from then on both
	 * fields name one list and clearing either empties both.
	 */
	private List<EHouseReviewEntity> fetchedList = new ArrayList<>();
	private List<EHouseReviewEntity> pendingList = new ArrayList<>();
	/**
	 * Rebuilt from the checked rows on each bulk-pass tap and cleared again whenever a submit
	 * finishes or fails.
	 */
	private List<EHouseReviewEntity> selectedList = new ArrayList<>();
	/**
	 * Tracks the select-all toggle so the button flips between checking and unchecking; every
	 * reload path sets it back to false and the label back to "全选".
	 */
	private boolean allChecked= false;
	private LoadingDialog loadingDialog;
	/**
	 * Static, so it outlives any one activity; the reset paths and onDestroy remove both Runnables
	 * from it by reference.
	 */
	private static Handler uiHandler = new Handler();
	/**
	 * Set only in loadPersonList's error path when pendingList holds exactly one entry; once true,
	 * the callbacks stop advancing reviewIndex.
	 */
	private boolean noMoreData =false;
	/**
	 * Position in pendingList of the next person-list request; advanced in the loadPersonList
	 * callbacks and reset to 0 on every reload.
	 */
	private  int reviewIndex=0;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_eaz_review);
		this.backButton.setText(" 返回");
		this.recyclerView.setItemAnimator(new DefaultItemAnimator());
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.refreshLayout.setColorSchemeColors(Color.RED,Color.BLUE,Color.GREEN);
		this.refreshLayout.setOnRefreshListener(this);
		// The adapter works over the nodes field, so later appends to nodes show up once
		// insertNodes is called.
		adapter = new SimpleTreeRecyclerAdapter(this.recyclerView, this, nodes, 0,R.drawable.icon_check_less, R.drawable.icon_check_plus);
		this.recyclerView.setAdapter(adapter);
		adapter.setOnTreeNodeClickListener(this);

		// Does nothing while no rows are loaded; otherwise sets every node the adapter holds to
		// checked or unchecked in one pass, flips the label and flag, and redraws the whole list.
		allCheckButton.setOnClickListener(v -> {
			 if(adapter ==null||nodes.size()==0){
				return;
			 }
			if(allChecked ==false){
				for (int i=0;i<adapter.getAllNodes().size();i++){
					adapter.getAllNodes().get(i).setChecked(true);
				}
				allCheckButton.setText("取消全选");
				allChecked =true;
			}else{
				for (int i=0;i<adapter.getAllNodes().size();i++){
					adapter.getAllNodes().get(i).setChecked(false);
				}
				allCheckButton.setText("全选");
				allChecked =false;
			}
			adapter.notifyDataSetChanged();
		});
		// 设置返回按钮点击事件
		backButton.setOnClickListener(v -> {
			onBackClick(v);
		});
		// 设置审核记录按钮文本和点击事件
		this.recordButton.setText("审核记录");
		recordButton.setOnClickListener(v -> {
			onRecordClick(v);
		});
		// 设置批量审核按钮点击事件
		this.bulkPassButton.setOnClickListener(v -> {
			 onBulkPassClick(v);
		});

		// 设置标题文本
		this.titleText.setText("房屋备案审核");
		if(getIntent()!=null){
			// The "type" extra must be present, because equals is called on it here and again in
			// onNodeClick. "1" selects house review and "2" selects employment review. Any
			// other value keeps the default title and icon.
			reviewType=getIntent().getStringExtra("type");
			// The count passed in by the caller is shown as-is until a load replaces it with the
			// real size.
			countText.setText(getIntent().getStringExtra("tv_num"));
			if(reviewType.equals("1")){
				this.titleText.setText("房屋备案审核");
				typeIcon.setImageResource(R.drawable.icon_e_review);
			}else if(reviewType.equals("2")){
				this.titleText.setText("企业用工审核");
				typeIcon.setImageResource(R.drawable.icon_yg_review);
			}
			// Calling setRefreshing(true) from code shows the spinner without calling onRefresh,
			// so the load is started explicitly on the next line.
			this.refreshLayout.setRefreshing(true);
			loadAuditList(reviewType);
			// The content view is shown before the reply; an empty result switches it back to the
			// empty view.
			this.contentContainer.setVisibility(View.VISIBLE);
			this.emptyContainer.setVisibility(View.GONE);
		}else{
			countText.setText("  0条");
			this.contentContainer.setVisibility(View.GONE);
			this.emptyContainer.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 返回按钮点击事件
	 */
	private void onBackClick(View view) {
		finish();
	}
	/**
	 * 审核记录按钮点击事件
	 */
	private void onRecordClick(View view) {
		startActivity(new Intent(this, HouseRecordActivity.class));
	}
	/**
	 * 批量审核按钮点击事件
	 */
	private void onBulkPassClick(View view) {
		submitSelected();
	}

	@Override
	public void onRefresh() {
		// The same reset sequence appears in submitReviews and onActivityResult: both lists, the
		// nodes field and the adapter's own node list are cleared, both Runnables are removed and
		// both indexes go back to 0 before the next load.
		fetchedList.clear();
		pendingList.clear();
		nodes.clear();
		uiHandler.removeCallbacks(reviewPoller);
		reviewIndex = 0;
		adapter.getAllNodes().clear();
		selectedList.clear();
		selectedIndex =0;
		allChecked =false;
		allCheckButton.setText("全选");
		uiHandler.removeCallbacks(submitPoller);
		this.refreshLayout.setRefreshing(true);
		loadAuditList(reviewType);
	}

	/***加载审核列表数据 */
	@SuppressLint("CheckResult")
	private void loadAuditList(String type) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
			obj.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
			obj.put("appid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
			obj.put("appsecret", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The filter depends on the stored user kind: "50" or "57" sends the org id as gajgjgdm,
		// "51" sends the stored jwwgdm, and any other kind sends no filter.
		HttpParams params = new HttpParams();
		if(VanaUtils.getPreference(HouseAuditRecordActivity.this,"commonUserKind").equals("50")
				||VanaUtils.getPreference(HouseAuditRecordActivity.this,"commonUserKind").equals("57")){
			params.put("gajgjgdm", VanaUtils.getPreference(this, "commonOrgId"), new boolean[0]);
		}else if(VanaUtils.getPreference(HouseAuditRecordActivity.this,"commonUserKind").equals("51")){
			params.put("jwwgdm", VanaUtils.getPreference(this, "jwwgdm"), new boolean[0]);
		}
		String requestUrl ="";
		// The host is chosen by whether the stored COMMON_BASEURL contains a fixed marker string:
		// if so VanaUtils.baseUrl is used, otherwise fallbackBaseUrl; loadPersonList and
		// submitReviews pick their host the same way.
		if(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
			requestUrl = VanaUtils.baseUrl+VanaUtils.reviewListUrl;
		}else{
			requestUrl = VanaUtils.fallbackBaseUrl+VanaUtils.reviewListUrl;
		}
		((PostRequest) OkGo.post(requestUrl).params(params))
				.execute(new ResponseCallback<ServerResponse<List<EHouseReviewEntity>>>() {
					@SuppressLint("CheckResult")
					@Override
					public void onSuccess(Response<ServerResponse<List<EHouseReviewEntity>>> rtn) {
						// Only code 200 is treated as success; any other code stops the spinner
						// and hands code and msg to VanaUtils.handleApiError.
						if (rtn != null) {
							if (rtn.body().code == 200) {
								// A null or empty result stops the spinner, passes the current
								// (just-cleared) nodes to the adapter, and shows the empty view
								// with a count of 0.
								if(rtn.body().result==null||rtn.body().result.size()==0){
									if (HouseAuditRecordActivity.this.refreshLayout != null && HouseAuditRecordActivity.this.refreshLayout.isRefreshing()) {
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
									adapter.insertNodes(0, nodes);
									allCheckButton.setText("全选");
									NetworkUtil.showToast("暂无数据", false);
									countText.setText("  0条");
									contentContainer.setVisibility(View.GONE);
									emptyContainer.setVisibility(View.VISIBLE);
									return;
								}
								fetchedList = rtn.body().result;
								pendingList =fetchedList;
								// At most the first 100 entries become rows, while the count below
								// uses the full size: 150 results give 100 rows and "  150条". Each
								// Node gets its index twice, the entity's name, the text for its
								// event type, and the entity itself as the bean read back by
								// onNodeClick and submitSelected.
								if(pendingList.size()>100){
									for(int i=0;i<100;i++){
										nodes.add(new Node(i, i, pendingList.get(i).getLvfzxm(),VanaUtils.operationCodeToText(pendingList.get(i).getEventtype()), pendingList.get(i)));
									}
								}else{
									for(int i=0;i<pendingList.size();i++){
										nodes.add(new Node(i, i, pendingList.get(i).getLvfzxm(),VanaUtils.operationCodeToText(pendingList.get(i).getEventtype()), pendingList.get(i)));
									}
								}

								if(pendingList.size()<=0&&HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
								}
								if(type.equals("1")){
									adapter.insertNodes(0, nodes);
									if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
								}else{
									adapter.insertNodes(0, nodes);
									if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
								}
								// Counts pendingList, not the rows actually built.
								countText.setText("  "+pendingList.size()+"条");
								contentContainer.setVisibility(View.VISIBLE);
								emptyContainer.setVisibility(View.GONE);
							}else{
								if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
								}
								VanaUtils.handleApiError(VApplication.getInstances(),rtn.body().code,rtn.body().msg);
							}
						}
					}

					@Override
					public void onError(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
						if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
							HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
						}
						// The toast text comes straight from the request's exception message.
						NetworkUtil.showToast(response.getException().getMessage(), false);
					}
				});

	}



	/**
	 * Holds the most recent person-list reply; the error path below reads its size to decide
	 * whether to refresh the rows.
	 */
	List<EHouseReviewEntity> personList=new ArrayList<>();
	private boolean dataLoaded = false;

	/*** 轮询判断是否所有数据加载完成*/
	Runnable reviewPoller = new Runnable() {
		@Override
		public void run() {
			if (pendingList.size()!=1&&reviewIndex < pendingList.size()) {
				loadPersonList(pendingList,reviewIndex);
			} else {
				if(reviewIndex < pendingList.size()){
					loadPersonList(pendingList,reviewIndex);
				}else{
					uiHandler.removeCallbacks(reviewPoller);
				}
			}
			uiHandler.postDelayed(this, 500);// 循环调用自己
		}
	};

	/*
    获取房屋人员列表信息
     */
	private void loadPersonList(List<EHouseReviewEntity> list,int index) {
		// Sends the entry's systemid with the user id and token as a JSON body to a fixed
		// person-list path on the chosen host.
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("systemid", list.get(index).getSystemid());
			dataJson.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
			dataJson.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
			String requestUrl ="";
			if(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
				requestUrl = VanaUtils.baseUrl+"/api/2.2/erent/gethousepersonlist.html";
			}else{
				requestUrl = VanaUtils.fallbackBaseUrl+"/api/2.2/erent/gethousepersonlist.html";
			}
			((PostRequest) OkGo.post(requestUrl).upJson(dataJson))
					.execute(new ResponseCallback<ServerResponse<List<EHouseReviewEntity>>>() {
						@Override
						public void onSuccess(Response<ServerResponse<List<EHouseReviewEntity>>> rtn) {
							if (rtn != null) {
								if (rtn.body().code == 200) {
									personList = rtn.body().result;
									if(personList.size()!=0){
										for(int i=0;i<personList.size();i++){
											// Each person becomes an extra row whose first number
											// is reviewIndex + 200 and second is reviewIndex; for
											// reviewIndex 3 that is Node(203, 3, ...), appended
											// after every row already in nodes.
											nodes.add(new Node(reviewIndex+200, (reviewIndex), personList.get(i).getLvfzxm(),VanaUtils.operationCodeToText(personList.get(i).getEventtype()), personList.get(i)));
										}
										// The full nodes list is inserted at position 0 whether or
										// not any persons came back.
										adapter.insertNodes(0, nodes);
										if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
											HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
										}
									}else{
										adapter.insertNodes(0, nodes);
										if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
											HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
										}
									}
									// Unless the single-entry case has set noMoreData, a reply
									// moves the index to the next entry.
									if(!noMoreData){
										reviewIndex++;
									}else{
										if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
											HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
										}
									}
									// When the last entry has been answered the rows are inserted
									// once more and the spinner is stopped.
									if(reviewIndex==pendingList.size()){
										adapter.insertNodes(0, nodes);
										if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
											HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
										}
									}
								}else{
									// A non-200 reply still moves past this entry so later entries
									// are not blocked by it.
									if(!noMoreData){
										reviewIndex++;
									}
									if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
									VanaUtils.handleApiError(VApplication.getInstances(),rtn.body().code,rtn.body().msg);
								}
							}
						}

						@Override
						public void onError(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
							if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
								HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
							}
							// A failed request also advances the index, except once noMoreData is
							// set.
							if(!noMoreData){
								reviewIndex++;
							}
							// Covers a list with a single row and no persons received, so the
							// adapter still gets that row.
							if(HouseAuditRecordActivity.this.nodes.size()==1&&personList.size()==0){
								adapter.insertNodes(0, nodes);
								if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
								}
							}
							if(reviewIndex==pendingList.size()){
								adapter.insertNodes(0, nodes);
								if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
								}
							}
							// With exactly one pending entry, a failure sets noMoreData so later
							// callbacks leave reviewIndex where it is.
							if(pendingList.size()==1){
								noMoreData=true;
								adapter.insertNodes(0, nodes);
								if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
								}
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public void submitSelected() {
		// This local nodes shadows the field; it is the adapter's own list, cast to the typed Node
		// form to read checkmarks and beans.
		List<Node<Integer, EHouseReviewEntity>> nodes = (List) adapter.getAllNodes();
		selectedList.clear();
		for(int i=0;i<nodes.size();i++){
			if(nodes.get(i).isChecked()){
				EHouseReviewEntity entity =nodes.get(i).getBean();
				// Each checked bean is marked with result "1" before it is collected. selectedList
				// is rebuilt from the checkmarks on every tap.
				entity.setResult("1");
				selectedList.add(entity);
			}
		}
		// With nothing checked the user gets a message and no request is made.
		if(selectedList.size()==0){
			showMessage("至少选中一个待审核列表");
			return;
		}
		submitReviews(selectedList,selectedIndex);
	}
	private int selectedIndex=0;
	/**
	 * Starts at 1, so resetState runs its body only on its first call; the first call raises it to
	 * 2 and later calls return at once.
	 */
	private int resetCount =1;
	/**
	 * Clears lists, indexes and both Runnables and turns the spinner on, but unlike the other
	 * reset paths it neither reloads the list nor resets the select-all state.
	 */
	private void resetState(){
		if(resetCount>1){
			return;
		}else{
			resetCount++;
			fetchedList.clear();
			pendingList.clear();
			nodes.clear();
			uiHandler.removeCallbacks(reviewPoller);
			reviewIndex = 0;
			adapter.getAllNodes().clear();
			selectedList.clear();
			selectedIndex =0;
			uiHandler.removeCallbacks(submitPoller);
			this.refreshLayout.setRefreshing(true);
		}

	}
	/**
	 * 提交审核结果
	 */
	private void submitReviews(List<EHouseReviewEntity> list,int index) {
		JSONObject jo = new JSONObject();
		try {
			Bodys bodys =new Bodys();
			List<ReviewHouse> dtos =new ArrayList<>();
			UserInfo userinfo = new UserInfo();
			// Org fields come from the user's own org preferences when userorgid is non-empty,
			// otherwise from the common org id, code and name.
			if(!VanaUtils.getPreference(this, "userorgid").equals("")){
				userinfo.setOrgid(VanaUtils.getPreference(this, "userorgid"));
				userinfo.setOrgcode(VanaUtils.getPreference(this, "userorgcode"));
				userinfo.setOrgname(VanaUtils.getPreference(this, "commonUserOrgName"));
			}else{
				userinfo.setOrgid(VanaUtils.getPreference(this, "commonOrgId"));
				userinfo.setOrgcode(VanaUtils.getPreference(this, "commonOrgCode"));
				userinfo.setOrgname(VanaUtils.getPreference(this, "commonOrgName"));
			}
			userinfo.setUserkind(VanaUtils.getPreference(this, "commonUserKind"));
			userinfo.setUserid(VanaUtils.getPreference(this, "commonUserId"));
			userinfo.setSfzhm(VanaUtils.getPreference(this, "commonUserCardNo"));
			userinfo.setRealname(VanaUtils.getPreference(this, "commonRealName"));
			userinfo.setTel(VanaUtils.getPreference(this, "commonUserPhone"));
			userinfo.setIftest(VanaUtils.getPreference(this, "COMMON_istest"));
			// One ReviewHouse per selected entity: the audit id, house info id, verify flag and
			// org id are copied from the entity, the verifier fields come from the current user's
			// preferences, the description is empty and the result is "1".
			for(int i=0;i<list.size();i++){
				ReviewHouse dto =new ReviewHouse();
				dto.setFwauditid(list.get(i).getFwauditid());
				dto.setHouseinfoid(list.get(i).getHouseinfoid());
				dto.setIfverify(list.get(i).getIfverify());
				dto.setVerifyperson(VanaUtils.getPreference(VApplication.context,"commonUserId"));
				dto.setOrgid(list.get(i).getOrgid());
				dto.setVerifydesc("");
				dto.setVerifyxm(VanaUtils.getPreference(this, "commonRealName"));
				dto.setVerifysfzhm(VanaUtils.getPreference(this, "commonUserCardNo"));
				dto.setVerifytel(VanaUtils.getPreference(this, "commonUserPhone"));
				dto.setResult("1");
				dtos.add(dto);
			}
			bodys.setUserinfo(userinfo);
			bodys.setDtos(dtos);
			jo.put("body",bodys);
			String requestUrl ="";
			if(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
				requestUrl = VanaUtils.baseUrl+VanaUtils.reviewUrl;
			}else{
				requestUrl = VanaUtils.fallbackBaseUrl+VanaUtils.reviewUrl;
			}
			((PostRequest) OkGo.post(requestUrl).upJson(new Gson().toJson(bodys)))
					.execute(new ResponseCallback<ServerResponse>() {
						@Override
						public void onSuccess(Response<ServerResponse> rtn) {
							if (rtn != null) {
								if (rtn.body().code == 200) {
									if (loadingDialog!=null&&loadingDialog.isShowing()){
										loadingDialog.dismiss();
									}
									if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
									// The server's message is shown, then the full reset runs and
									// the list is loaded again so passed entries drop out.
									NetworkUtil.showToast(rtn.body().msg, false);
									fetchedList.clear();
									pendingList.clear();
									nodes.clear();
									uiHandler.removeCallbacks(reviewPoller);
									reviewIndex = 0;
									adapter.getAllNodes().clear();
									selectedList.clear();
									selectedIndex =0;
									allChecked =false;
									allCheckButton.setText("全选");
									uiHandler.removeCallbacks(submitPoller);
									HouseAuditRecordActivity.this.refreshLayout.setRefreshing(true);
									loadAuditList(reviewType);
								}else{
									if (loadingDialog!=null&&loadingDialog.isShowing()){
										loadingDialog.dismiss();
									}
									if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
										HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
									}
									selectedList.clear();
								}
							}
						}

						// A failed request dismisses the dialog, drops the selection and shows the
						// exception message.
						@Override
						public void onError(Response<ServerResponse> response) {
							if (loadingDialog!=null&&loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							selectedList.clear();
							NetworkUtil.showToast(response.getException().getMessage(), false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**** 轮询提交选中的审核数据*/
	private Runnable submitPoller = new Runnable() {
		@Override
		public void run() {
			if (selectedList.size()!=1&&selectedIndex < selectedList.size()) {
				submitReviews(selectedList,selectedIndex);
			} else {
				if(selectedIndex < selectedList.size()){
					submitReviews(selectedList,selectedIndex);
				}else{
					if (loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					if(HouseAuditRecordActivity.this.refreshLayout!=null&&HouseAuditRecordActivity.this.refreshLayout.isRefreshing()){
						HouseAuditRecordActivity.this.refreshLayout.setRefreshing(false);
					}
					fetchedList.clear();
					pendingList.clear();
					nodes.clear();
					reviewIndex = 0;
					adapter.getAllNodes().clear();
					selectedList.clear();
					selectedIndex =0;
					uiHandler.removeCallbacks(submitPoller);
					// Because of resetCount, only the first call here clears state again and shows
					// the spinner.
					resetState();
				}
			}
			uiHandler.postDelayed(this, 1000);// 循环调用自己
		}
	};

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Both Runnables are anonymous inner objects tied to this activity and sit on a static
		// handler, so they are removed here to stop them running after the screen is gone.
		fetchedList.clear();
		pendingList.clear();
		nodes.clear();
		uiHandler.removeCallbacks(reviewPoller);
		reviewIndex = 0;
		adapter.getAllNodes().clear();
		selectedList.clear();
		selectedIndex =0;
		uiHandler.removeCallbacks(submitPoller);
	}
	/**** 列表点击进入审核页面 */
	@Override
	public void onNodeClick(Node node, int position) {
		Intent intent;
		// "1" opens the house review screen; any other type, not only "2", opens the unit review
		// screen.
		if(reviewType.equals("1")){
				intent = new Intent(this, HouseReviewActivity.class);
		}else{
				intent = new Intent(this, UnitReviewActivity.class);
		}
		intent.putExtra("obj",(EHouseReviewEntity) node.getBean());
		// Request code 200 is what onActivityResult checks before reloading.
		startActivityForResult(intent,200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so returning from the review screen reloads the list
		// even when the user just backed out.
		if(requestCode==200){
			allChecked =false;
			allCheckButton.setText("全选");
			fetchedList.clear();
			pendingList.clear();
			nodes.clear();
			uiHandler.removeCallbacks(reviewPoller);
			reviewIndex = 0;
			adapter.getAllNodes().clear();
			selectedList.clear();
			selectedIndex =0;
			uiHandler.removeCallbacks(submitPoller);
			refreshLayout.setRefreshing(true);
			loadAuditList(reviewType);
		}
	}
}
