/*
 * Lets the user drill down through an address tree fetched from the server and pick an address
 * whose detail screen (personnel, house or unit, chosen by type) should open. Extras from the
 * launching intent give the root address id, title and type; when flag is "1" the first level
 * loads at once, otherwise the refresh button starts it. Each load runs loadAddresses, which
 * checks the network, then requestAddresses, whose callback maps server records into OpenListData
 * and passes them to showAddresses, which picks a three-column grid or a one-row list view. A tap
 * on a grid cell either loads the children of the tapped address or, for a last-level address,
 * opens its detail. For house addresses (type 2), a batch mode lets several type "60" addresses be
 * ticked and sent together to the batch collection screen; when that screen returns, the level is
 * reloaded and batch state is reset.
 */
package com.lannelor.vanalyasis.view.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.OpenListData;
import com.lannelor.vanalyasis.bean.VanaQRCode;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.ui.XListView;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.ChooseDoorplateTableAdapter;
import com.lannelor.vanalyasis.view.adapter.MineRadioAdapter;
import com.lannelor.vanalyasis.view.adapter.RecGridViewAdapter;
import com.lannelor.vanalyasis.view.adapter.SpaceItemDecoration;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.house.AddCollectionHouseActivity;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址
 */
public class DoorplateFourActivity  extends BaseActivity implements View.OnClickListener, RecGridViewAdapter.ItemClickListener {
	@ViewInject(id = R.id.back_btn)
	TextView backBtn;
	@ViewInject(id = R.id.title_text)
	TextView titleText;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout noDataLayout;
	@ViewInject(id = R.id.refresh_btn)
	Button refreshBtn;
	@ViewInject(id = R.id.data_gridView_title)
	TextView gridViewTitle;
	@ViewInject(id = R.id.data_gridView)
	GridView gridView;
	@ViewInject(id = R.id.fab_address_question)
	FloatingActionButton questionFab;
	//当前点选的地址
	private OpenListData selectedData;
	/**
	 * A new dialog replaces this field on every request; each success, empty, error and destroy
	 * path dismisses it only if it is still showing.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * The level currently on screen; showAddresses replaces it with each response, and the
	 * single-select handlers index into it when it holds more than one item.
	 */
	private ArrayList<OpenListData> dataList = new ArrayList<>();
	/**
	 * The list that taps are resolved against when the current level has exactly one item. It is
	 * set to every level whose size isn't one and to a one-item non-leaf level; a one-item leaf
	 * level fills it only if it is still empty.
	 */
	private ArrayList<OpenListData> sourceList = new ArrayList<>();
	private ChooseDoorplateTableAdapter tableAdapter = null;
	/**
	 * Root address id from the intent; it is the parentid for the first load, the refresh button,
	 * re-search and the reload after batch collection.
	 */
	private String systemId = "";
	private String flag = "";//“1” --直接定位到查询的地址，否--正常点击
	private String keyword = "";//输入的查询关键字
	private String title = "";
	/**
	 * Parsed with Integer.valueOf when the title is tapped, so it must hold a decimal integer
	 * string.
	 */
	private String standardId = "";
	/**
	 * Also sent as the request's type and chooses the detail screen: 1 personnel, 2 house, 3 unit;
	 * any other value opens nothing.
	 */
	private int type;// 1人员 2实有房屋
	private String collectFlag = "";//是否已采集标识
	/**
	 * Only ever set to true, in showAddresses, so once a one-item last-level result has been seen
	 * it stays true for the life of the activity.
	 */
	private boolean singleLeaf = false;//单个叶子节点 true
	/**
	 * Set only by re-search and never cleared, so every later request carries fromga.
	 */
	private boolean fromGa = false;//重新搜索时请求带fromga参数

	@ViewInject(id=R.id.data_listView)
	XListView listview;
	@ViewInject(id=R.id.rl_bottom)
	RelativeLayout rl_bottom;
	@ViewInject(id=R.id.btn_batch_collection)
	Button btn_batch_collection;
	@ViewInject(id=R.id.iv_cb)
	ImageView iv_cb;
	@ViewInject(id=R.id.tv_cb)
	TextView tv_cb;
	@ViewInject(id=R.id.tv_all_selected_count)
	TextView tv_all_selected_count;
	@ViewInject(id=R.id.btn_batch_collection_activity)
	Button btn_batch_collection_activity;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> mCb = new HashMap<Integer, Boolean>();
	//多选模式（true）或者单选模式（false）
	private boolean bBatchMode = false;
	/**
	 * 0 for single selection, 1 for batch; passed to the adapter's setSelectMode and kept in step
	 * with bBatchMode.
	 */
	private int collection_batch_state = 0;
	//当前是否全选
	private boolean isSelectAll = false;
	//已选地址数量
	private int iAllCount = 0;
	@ViewInject(id = R.id.recycler_view)
	RecyclerView mRecyclerView;
	/**
	 * Replaced by a fresh instance whenever a new level is shown in the grid, so ticks on the old
	 * adapter's items do not carry over.
	 */
	private MineRadioAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorplate_list);
		backBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		// Rows of the one-item list view open detail directly through openListItem, without
		// another request.
		listview.setOnItemClickListener(this::openListItem);
		gridViewTitle.setOnClickListener(this);
		questionFab.setOnClickListener(this);
		btn_batch_collection.setOnClickListener(this);
		btn_batch_collection_activity.setOnClickListener(this);

		backBtn.setText(R.string.back_name);
		titleText.setText("选择地址");
		// Without extras, flag keeps its "" default, so initData loads nothing until the refresh
		// button is pressed.
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			systemId = intent.getExtras().getString("m_systemid");
          	type = intent.getExtras().getInt("type");
          	flag = intent.getExtras().getString("flag");
          	title = intent.getExtras().getString("title");
          	standardId = intent.getExtras().getString("idbzdz");
			collectFlag = intent.getExtras().getString("sfsc");
		}

		listview.setPullLoadEnable(false);//不需要加载更多

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Three columns; SpaceItemDecoration receives the same column count.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 3));
		// Gets two callbacks: click for a grid cell view whose tag holds its position, and
		// itemListener for radio-style item taps.
		mAdapter = new MineRadioAdapter(title,type,this::click,itemListener);
		mRecyclerView.setAdapter(mAdapter);
		// Starts empty; the first non-empty response builds a new adapter in showAddresses.
		mAdapter.setItems(dataList,false);
		mAdapter.setOnItemClickListener(itemListener);
		//全选
		tv_cb.setOnClickListener(v -> {
			//全选
			if(mAdapter == null )return;
			// Select-all ticks only type "60" items but counts every ticked item, so ticks made
			// earlier by hand are kept; unselect-all clears every item.
			if(!isSelectAll){
		    	//当前未全选则全选
				int iLen = mAdapter.getItems().size();
				int iCount = 0;
				for(int i = 0 ;i<iLen;i++){
					// Only address type "60" can be batch-selected; a null type counts as not "60".
					if("60".equals(mAdapter.getItems().get(i).getDzyslx())){//地址类型为60的才可多选
						mAdapter.getItems().get(i).setSelect(true);
					}
					if(mAdapter.getItems().get(i).isSelect()) iCount++;
				}
				// The count is the number of selected items, e.g. 5 items of which 3 are type
				// "60" and none picked by hand gives 3.
				iAllCount = iCount;
		    	tv_cb.setText("取消全选");
		    	iv_cb.setImageResource(R.drawable.batch_5);
		    	isSelectAll = true;
			}else{
		    	//当前已全选
				int iLen = mAdapter.getItems().size();
				for(int i = 0 ;i<iLen;i++){
					if(mAdapter.getItems().get(i).isSelect()){
						mAdapter.getItems().get(i).setSelect(false);
					}
				}
		    	iAllCount = 0;
	    		tv_cb.setText("全选");
	    		iv_cb.setImageResource(R.drawable.batch_4);
		    	isSelectAll = false;
			}
			// Redraws so the ticks on screen match the flags just changed.
			mAdapter.notifyDataSetChanged();
			//设置已选数目
			setSelectedCount(iAllCount);
			//设置已选中地址：
			tv_all_selected_count.setText("已选中地址：" + String.valueOf(iAllCount) + "个");
		});

		// Runs last so the adapter and listeners exist before any response can arrive.
		initData();
	}
	/**
	 * Handles item taps. In batch mode it toggles the tapped item and keeps iAllCount, the label
	 * and the select-all state in step; in single mode it drills down or opens detail the same way
	 * click does.
	 */
	private MineRadioAdapter.OnRadioItemClickListener itemListener = new MineRadioAdapter.OnRadioItemClickListener() {
		@Override
		public void  onItemClick(int index, List<OpenListData> list) {
			if(bBatchMode){
				//多选模式
				OpenListData data = list.get(index);
				if(!data.isSelect()){//点选了没有选中的
					// E.g. with 4 type "60" items and 3 already ticked, ticking the fourth makes
					// iAllCount 4, equal to the selectable count, so the button flips to
					// unselect-all.
					iAllCount++;
					data.setSelect(true);
					// Compares against the number of type "60" items, the same items select-all
					// counts.
					int iSelectable = 0;
					for (OpenListData item : list) {
						if ("60".equals(item.getDzyslx())) iSelectable++;
					}
					if (iAllCount == iSelectable){
						isSelectAll = true;
						tv_cb.setText("取消全选");
						iv_cb.setImageResource(R.drawable.batch_5);
					}
				} else{
					//点了已经选中的取消
					data.setSelect(false);
					// Any untick leaves the set short of all, so the select-all state is cleared
					// whether or not it was set.
					iAllCount--;
					//已经是全选状态则点选后全选状态消失
					isSelectAll = false;
					tv_cb.setText("全选");
					iv_cb.setImageResource(R.drawable.batch_4);
				}
				//设置已选数目
				setSelectedCount(iAllCount);
				tv_all_selected_count.setText("已选中地址：" + String.valueOf(iAllCount) + "个");
				mAdapter.notifyDataSetChanged();

			} else {
				//单选模式
				selectedData = new OpenListData();
				// With exactly one item shown, the tapped index is looked up in sourceList, which
				// may still hold the earlier multi-item level; singleLeaf and the tapped item's
				// islast decide between opening detail and loading one level deeper.
				if (dataList.size() == 1) {
					//如果是单个地址有多个门牌，并且是最后一级
					if (singleLeaf && "1".equals(sourceList.get(index).getIslast())) {
						selectedData = sourceList.get(index);
						openDetail(selectedData);
					} else {
						selectedData = sourceList.get(index);
						loadAddresses(sourceList.get(index).getDataid());
					}
				} else {
					// With several items, the tapped index maps straight into dataList.
					selectedData = dataList.get(index);
					// Only islast "1" opens detail; null or any other value loads the children of
					// the tapped address.
					if("1".equals(selectedData.getIslast())) {
						openDetail(selectedData);
					}
					else {
						loadAddresses(dataList.get(index).getDataid());
					}
				}
			}
		}
	};

	/**
	 * Only flag "1" loads at start and shows the title above the grid; flag must not be null,
	 * because equals is called on it.
	 */
	private void initData() {
		if (flag.equals("1")) {
			gridViewTitle.setVisibility(View.VISIBLE);
			gridViewTitle.setText(title);

			loadAddresses(systemId);
		}
	}

	/**
	 * When offline it shows a toast and sends nothing, so the screen keeps its current level.
	 */
	public void loadAddresses(String addressId) {
	    boolean isConnected = NetworkUtil.isNetworkConnected(VApplication.getInstances());
	    if (isConnected) {
            requestAddresses(addressId);
	    } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
	}
		
	/**
	 * 获取地址列表
	 */
	private void requestAddresses(String addressId) {
		// 调用接口，传用户界面参数，获取数据并显示
		try {

			// The field now points at this dialog, so later dismiss calls reach only the latest
			// one.
			loadingDialog = LoadingDialog.create(this, true);
			loadingDialog.show();
			JSONObject parmObj = new JSONObject();
            // fromga is added only after re-search has set fromGa.
            if (fromGa) {
				parmObj.put("fromga", "1");
			}
			parmObj.put("type", String.valueOf(type));

			// parentid selects which level comes back: the root systemId or the tapped address's
			// id.
			parmObj.put("parentid", addressId);
			parmObj.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
			parmObj.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));

			// The endpoint path is the same either way; only the host changes, taking baseUrl when
			// the stored base-URL preference contains the marker text and fallbackBaseUrl
			// otherwise.
			String postUrl = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html";
			OkGo.<ServerResponse<List<VanaQRCode>>>post(postUrl)
					.tag(VApplication.getInstances())
					.upJson(parmObj)
					.execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
						@Override
						public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
							if (response != null) {
								// Any other code goes to the shared API error handler, and the
								// final dismiss below closes the dialog.
								if (response.body().code == 200) {
									// This local list shadows the field; it reaches the field only
									// through showAddresses or the empty branch.
									ArrayList<OpenListData> dataList = new ArrayList<>();
									List<VanaQRCode> dataList_web = response.body().result;
									if (dataList_web != null && dataList_web.size() > 0) {
										for (int i = 0; i < dataList_web.size(); i++) {
											OpenListData data = new OpenListData();
											data.setDataid(dataList_web.get(i).getSystemid());
                                            data.setDataname(dataList_web.get(i).getDzmc());
                                            data.setIslast(dataList_web.get(i).getIslast());
                                            data.setIdbzdz(String.valueOf(dataList_web.get(i).getIdbzdz()));
                                            data.setSfsc(dataList_web.get(i).getSfsc());
											data.setSfcjfw(dataList_web.get(i).getSfcjfw());
											data.setDzyslx(dataList_web.get(i).getDzyslx());
											data.setCjrs(dataList_web.get(i).getCjrs());

											// The batch button is made visible only here, by at
											// least one type "60" item in a type 2 response.
											if(type == 2) {// 实有房屋需要显示批量采集
												//存在类型为60的地址时显示批量采集
												if((dataList_web.get(i).getDzyslx() != null) && (dataList_web.get(i).getDzyslx().equals("60"))){
													btn_batch_collection.setVisibility(View.VISIBLE);
												}
											}

											dataList.add(data);
										}
										// The dialog is closed both here and in showAddresses; the
										// isShowing checks make repeated dismisses harmless.
										showAddresses(dataList);
										if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
									} else {
										// On an empty result the grid is rebuilt with an empty
										// list and the no-data view is shown.
										mAdapter = new MineRadioAdapter(title,type,null,itemListener);
										mRecyclerView.setAdapter(mAdapter);
										DoorplateFourActivity.this.dataList = dataList;
										mAdapter.setItems(DoorplateFourActivity.this.dataList,false);
										updateEmptyView();
										listview.setVisibility(View.GONE);
										gridViewTitle.setVisibility(View.VISIBLE);
										gridViewTitle.setText(title);

										if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
									}
								} else {
									// API错误统一处理
									VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
								}
							}
							// Covers the error-code branch and a null response, which skip the
							// dismisses above.
							if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
						}

						@Override
						public void onError(Response<ServerResponse<List<VanaQRCode>>> call) {
							// On a network or conversion failure the dialog is closed and the
							// exception's message is shown as a toast.
							if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
							NetworkUtil.showToast(call.getException().getMessage(), false);
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新无数据状态显示
	 */
	private void updateEmptyView() {
		// A null list counts as empty and shows the no-data layout.
		if( dataList !=null && dataList.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
		} 
		else {
			noDataLayout.setVisibility(View.VISIBLE);	
		}	
	}

	/**
	 * Opens the detail screen for a tapped row of the one-item list view; e.g. the first row, at
	 * position 1, reads dataList.get(0).
	 */
	public void openListItem(AdapterView<?> adapterView, View view, int i, long l) {
		// 单击跳转列表，列表带表头，位置需减一
		int index = i - 1;
		Intent intent = null;
		if(type == 1) {
			intent = new Intent(this, PersonnelActivity.class);
		} else if(type == 2) {
			intent = new Intent(this, ActualHouseActivity.class);
		} else if(type == 3) {
			intent = new Intent(this, ActualUnitActivity.class);
		}
		if(intent != null) {
			// 传递点击事件列表对应的地址信息数据
			intent.putExtra("addressid", dataList.get(index).getDataid());
			intent.putExtra("addressdata", dataList.get(index).getDataname());
			// idbzdz is sent as an Integer parsed from the stored text, so it must hold a decimal
			// integer string.
			intent.putExtra("idbzdz", Integer.valueOf(dataList.get(index).getIdbzdz()));
			intent.putExtra("sfsc", dataList.get(index).getSfsc() == null ? "2": dataList.get(index).getSfsc());//是否采集，为空时传2
			startActivity(intent);
		}
	}

	/**
	 * Sends the same extras as openListItem, taken from the given item, plus dataname for the
	 * house screen only.
	 */
	private void openDetail(OpenListData dataObj) {
		Intent intent = null;
		if(type == 1) {
			intent = new Intent(this, PersonnelActivity.class);
		} else if(type == 2) {
			intent = new Intent(this, ActualHouseActivity.class);
			intent.putExtra("dataname", dataObj.getDataname());
		} else if(type == 3) {
			intent = new Intent(this, ActualUnitActivity.class);
		}
		if(intent != null) {
			//传递点击事件列表对应的地址信息数据
			intent.putExtra("addressid", dataObj.getDataid());
			intent.putExtra("addressdata", dataObj.getDataname());
			intent.putExtra("idbzdz", Integer.valueOf(dataObj.getIdbzdz()));
			intent.putExtra("sfsc", dataObj.getSfsc() == null ? "2": dataObj.getSfsc()); //是否采集，为空时传2
			startActivity(intent);
		}
	}
	
	/**
	 * Chooses the view for a level. More than one item goes to the grid. One item whose islast is
	 * "1" sets singleLeaf and, with an empty keyword, goes to the list view. One item with a null
	 * islast also goes to the list view. One item with any other islast goes to the grid and
	 * becomes sourceList. requestAddresses only calls this with a non-empty list.
	 */
	private void showAddresses(ArrayList<OpenListData> addresses) {

		dataList = addresses;
		// A one-item level keeps the previous sourceList, so the tap handlers can still reach the
		// earlier level's items.
		if (dataList.size() != 1)
			sourceList = dataList;

		
		if(dataList != null && dataList.size() > 1) {
			// 在GridView多列展示数据列表
			mAdapter = new MineRadioAdapter(title,type,this::click,itemListener);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setItems(dataList,false);

			listview.setVisibility(View.GONE);
			gridViewTitle.setVisibility(View.VISIBLE);
			gridViewTitle.setText(title);

			if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		} else if(dataList != null && dataList.size() == 1 && ("1".equals(dataList.get(0).getIslast()))) {
			//如果查询的地址是单个地址，并且是最后一级，则显示单个地址列表项
			singleLeaf = true;
			// Fills sourceList from this level only when no earlier level has set it, e.g. when
			// the first load returns a single leaf.
			if (sourceList.isEmpty()) sourceList = dataList;
			// With an empty keyword the single leaf goes to the list view; otherwise the grid
			// shows it under the keyword as title.
			if (keyword.equals("")) {
				//直接显示门牌列表
				tableAdapter = new ChooseDoorplateTableAdapter(this, listview, dataList);
				listview.setAdapter(tableAdapter);
				listview.setPullLoadEnable(false);//不需要加载更多

				listview.setPullRefreshEnable(false);

				listview.setVisibility(View.VISIBLE);
				gridViewTitle.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);

				if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
			} else {
				//去掉名称中的查询关键字
				String addressName = dataList.get(0).getDataname();
				if (addressName.contains(keyword)) {
					addressName = addressName.replace(keyword,"");
				}
				mAdapter = new MineRadioAdapter(title,type,this::click,itemListener);
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.setItems(dataList,false);

				listview.setVisibility(View.GONE);
				gridViewTitle.setVisibility(View.VISIBLE);
				gridViewTitle.setText(keyword);

				if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		} else if(dataList != null && dataList.size() == 1 && (dataList.get(0).getIslast() == null)) {
			//如果查询的地址是单个地址，并且没有最后一级属性,则显示单个地址列表项
			//显示单个地址列表
			tableAdapter = new ChooseDoorplateTableAdapter(this, listview, dataList); //适配数据
			listview.setAdapter(tableAdapter);
			listview.setPullLoadEnable(false);//不需要加载更多

			listview.setPullRefreshEnable(false);

			listview.setVisibility(View.VISIBLE);
			gridViewTitle.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);

			if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		} else if (dataList.get(0).getIslast().equals("1")) {//dataList长度为0则dataList.get(0)会运行时异常
			if (selectedData != null) {
				openDetail(selectedData);
			} else {
				//显示单个地址列表
				tableAdapter = new ChooseDoorplateTableAdapter(this, listview, dataList); //适配数据
				listview.setAdapter(tableAdapter);
				listview.setPullLoadEnable(false);//不需要加载更多

				listview.setPullRefreshEnable(false);

				listview.setVisibility(View.VISIBLE);
				gridViewTitle.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);

				if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		} else { //有子地址提供选择
			sourceList = dataList;
			//在GridView多列展示数据列表
			mAdapter = new MineRadioAdapter(title,type,this::click,itemListener);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setItems(dataList,false);

			listview.setVisibility(View.GONE);
			gridViewTitle.setVisibility(View.VISIBLE);
			gridViewTitle.setText(title);

			if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		}
		// Runs after every branch so the no-data layout follows the list just shown.
		updateEmptyView();
	}
	
	/**
	 * Dispatches the activity's buttons by view id.
	 */
	@Override
	public void onClick(View view) {
          switch(view.getId()) {
	          case R.id.refresh_btn: // 刷新事件
				  loadAddresses(systemId);
	              break;
              case R.id.back_btn:  // 返回键事件
                    finish();
              break;
                case R.id.btn_batch_collection:  // 批量采集
					//变换批量采集状态：
					collection_batch_state = (collection_batch_state == 0) ? 1 : 0;

					if(collection_batch_state == 1){
						//进入多选模式，显示RelativeLayout(id:rl_bottom)
						btn_batch_collection.setText("取消采集");
						rl_bottom.setVisibility(View.VISIBLE);
						bBatchMode = true;  //多选模式
					} else{
						//返回单选模式  隐藏RelativeLayout(id:rl_bottom) 中的内容
						btn_batch_collection.setText("批量采集");
						// INVISIBLE keeps the bar's space in the layout, unlike GONE.
						rl_bottom.setVisibility(View.INVISIBLE);
						bBatchMode = false;  //单选模式

						//设置已选中地址：0
						tv_all_selected_count.setText("已选中地址：" + String.valueOf(0) + "个");

						// 全选标志复原：
						isSelectAll = false;
						tv_cb.setText("全选");
						iv_cb.setImageResource(R.drawable.batch_4);
						//已选中个数清空
						setSelectedCount(0);
						iAllCount = 0;
						// Leaving batch mode clears every tick in the current adapter so
						// single-select taps start clean.
						for (OpenListData item : mAdapter.getItems()) {
							item.setSelect(false);
						}
						mAdapter.notifyDataSetChanged();
					}
					// Called after either branch so the adapter switches its item behaviour to the
					// new state.
					mAdapter.setSelectMode(collection_batch_state);
              	break;
			case R.id.data_gridView_title:  // gridView列表标题事件
				// Opens detail for the root address itself, built from the intent extras, when the
				// title shows text.
				if(!gridViewTitle.getText().toString().equals("")) {
					Intent intent = null;
					if(type == 1) {
						intent = new Intent(this, PersonnelActivity.class);
					} else if(type == 2) {
						intent = new Intent(this, ActualHouseActivity.class);
					} else if(type == 3) {
						intent = new Intent(this, ActualUnitActivity.class);
					}
					if(intent != null) {
						intent.putExtra("addressid", systemId);
						intent.putExtra("addressdata", title);
						// standardId must be a decimal integer string here, or Integer.valueOf
						// throws.
						intent.putExtra("idbzdz", Integer.valueOf(standardId));
						intent.putExtra("sfsc", collectFlag); //是否采集
						startActivity(intent);
					}
				}
				break;
			case R.id.fab_address_question: //地址显示帮助

				final AlertDialog questionDialog = new AlertDialog.Builder(this).create();
				View questionDialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
				questionDialog.setView(questionDialogView,0, 0, 0, 0);

				questionDialog.setCancelable(false);
				questionDialog.show();
				//计算屏幕大小
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				WindowManager.LayoutParams params = questionDialog.getWindow().getAttributes();
				// The dialog takes five sixths of the screen width, e.g. 1080 px gives 1080 - 180
				// = 900 px.
				params.width = screenWidth - screenWidth / 6;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
				questionDialog.getWindow().setAttributes(params);

				Button researchBtn = questionDialogView.findViewById(R.id.splash_dialog_left);
				Button cancelBtn = questionDialogView.findViewById(R.id.splash_dialog_right);
				TextView questionTitle = questionDialogView.findViewById(R.id.tv_dialog_title);
				questionTitle.setText("地址显示不全 ?");
				researchBtn.setText("重新搜索");
				cancelBtn.setText("取消");

				researchBtn.setOnClickListener(v -> {
					questionDialog.dismiss();
					// Empties the grid first when it shows several items, so the old level
					// disappears while the new one loads.
					if(this.dataList!=null && this.dataList.size()>1) {
						this.dataList.clear();
						mAdapter = new MineRadioAdapter(title,type,this::click,itemListener);
						mRecyclerView.setAdapter(mAdapter);
						mAdapter.setItems(this.dataList,false);
					}

					fromGa = true;
					this.loadAddresses(systemId);
				});
				cancelBtn.setOnClickListener(v -> {
					questionDialog.dismiss();
				});
				break;

			case R.id.btn_batch_collection_activity: //实有房屋批量采集
				// Nothing is sent while the count is zero.
				if (iAllCount == 0){
					return;
				}
				ArrayList<String> idbzdzList = new ArrayList<>();
				ArrayList<String> addressdataList = new ArrayList<>();
				ArrayList<String> addressidList = new ArrayList<>();
				// Walks from the last item to the first, so the three lists come out in reverse
				// display order but stay index-aligned: e.g. items A, B, C with A and C ticked
				// give [C, A].
				for(int i=mAdapter.getItems().size();i>0;i--){
					OpenListData data = mAdapter.getItems().get(i-1);
					if(data.isSelect()){
						idbzdzList.add(data.getIdbzdz());
						addressdataList.add(data.getDataname());
						addressidList.add(data.getDataid());
					}
				}
				if(addressdataList.size() > 0){
					//进入批量采集填写采集信息页面
					Intent addHouseIntent = new Intent(DoorplateFourActivity.this,AddCollectionHouseActivity.class);
					addHouseIntent.putStringArrayListExtra("addressidList",addressidList);
					addHouseIntent.putStringArrayListExtra("addressdataList",addressdataList);
					addHouseIntent.putStringArrayListExtra("idbzdzList",idbzdzList);

					// Request code 200 is the value onActivityResult checks to reload after batch
					// collection.
					this.startActivityForResult(addHouseIntent,200);
				}

                  break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts, including a cancel; only type 2 screens reload. requestAddresses
		// is called directly, so no network check runs first.
		if(requestCode == 200 && type == 2) {//批量采集返回
			//刷新(重新请求一次二级页面)
			requestAddresses(systemId);
			//复位全选标志
			iAllCount = 0;
			iv_cb.setImageResource(R.drawable.batch_4);
			tv_cb.setText("全选");
			tv_all_selected_count.setText("");//已选地址
			rl_bottom.setVisibility(View.INVISIBLE);
			btn_batch_collection.setText("批量采集");
			collection_batch_state = 0;
			isSelectAll = false;
			bBatchMode = false;
			// The reload builds new OpenListData objects, so earlier ticks do not carry over to
			// the refreshed level.
			mAdapter.setSelectMode(collection_batch_state);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing so it does not outlive the activity's
		// window.
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	/**
	 * Grid cell tap: the cell view's tag must hold an Integer position, which is unboxed here. The
	 * choice between opening detail and loading children matches the single-mode branch of
	 * itemListener.
	 */
	@Override
	public void click(View view) {
		int i = (int)view.getTag();
		selectedData = new OpenListData();
		if (dataList.size() == 1) {
			//如果是单个地址有多个门牌，并且是最后一级
			if (singleLeaf && "1".equals(sourceList.get(i).getIslast())) {
				selectedData = sourceList.get(i);
				openDetail(selectedData);

			} else {
				selectedData = sourceList.get(i);
				loadAddresses(sourceList.get(i).getDataid());
			}
		} else {
			selectedData = dataList.get(i);
			if ("1".equals(selectedData.getIslast())) {
				openDetail(selectedData);
			} else {

				loadAddresses(dataList.get(i).getDataid());
			}
		}
	}
	private void setSelectedCount(int iAllCount) {
	}
}
