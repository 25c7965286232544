/*
 * Lets the user pick an administrative area through up to three list pages in a swipeable pager,
 * then posts the choice as an AreaListData event on the default EventBus and closes. When the
 * intent carries popuptype 2 and a stored org code exists, first-level items are loaded on a
 * worker thread and passed back through the handler, which builds the first adapter on the main
 * thread and closes the loading dialog. Tapping an item loads its children into the next page; an
 * item with id 0 or with no children ends the selection. The third page is in the pager only while
 * a second-level item with children is selected.
 */
package com.lannelor.vanalyasis.view.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.threemenu.AreaDataProvider;
import com.lannelor.vanalyasis.view.threemenu.AreaListData;
import com.lannelor.vanalyasis.view.threemenu.MenuData;
import com.lannelor.vanalyasis.view.threemenu.MenuDialogAdapter;
import com.lannelor.vanalyasis.view.threemenu.MyPagerAdapter;
import com.lannelor.vanalyasis.view.threemenu.MyViewPager;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 行政区划地区三级联动选择。
 */

public class AddressAreaActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_back)
	TextView backButton;
	@ViewInject(id = R.id.title_title)
	TextView titleText;
	@ViewInject(id = R.id.title_right)
	TextView saveButton;

	/**
	 * Name and flag of the last tapped first-level item; finishWithResult posts them as the city
	 * part of the event, and an empty name means no event is sent.
	 */
	private String selectedName = "";
	private Context context;
	/**
	 * 三个页面
	 */
	private View firstPageView;
	private View secondPageView;
	private View thirdPageView;
	private ListView firstListView;
	private ListView secondListView;
	private ListView thirdListView;
	private MenuDialogAdapter firstAdapter;
	private MenuDialogAdapter secondAdapter;
	private MenuDialogAdapter thirdAdapter;
	private LoadingDialog loadingDialog;
	/**
	 * 最终选择的结果
	 */
	private MenuData selectedResult;
	/**
	 * 选择结果的类型（1、2、3）
	 */
	private int resultType;
	private MenuData lastSelectedItem;
	private long selectedId;
	
	private MyViewPager viewPager;
	public AreaDataProvider areaManager = AreaDataProvider.getInstance();
	
	/**
	 * Backing list of the pager adapter: it starts with the first two pages, and the third is
	 * added or removed as second-level items are chosen, so the adapter must be notified after
	 * each change.
	 */
	private List<View> pages = new ArrayList<View>();
	
	/**
	 * 处理加载数据的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://加载一级数据完成
				 List<MenuData> list = (List<MenuData>) msg.obj;
				 firstAdapter = new MenuDialogAdapter(context, list);
				 firstAdapter.setSelectedBackgroundResource(R.drawable.select_white);
				 firstAdapter.setHasDivider(false);//设置无分割线
				 firstAdapter.setNormalBackgroundResource(R.color.translucent_Color);
				 firstListView.setAdapter(firstAdapter);
				 if (loadingDialog != null && loadingDialog.isShowing()) {
					 loadingDialog.dismiss();
				 }
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_area_adapter);
		context=this;
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		initViews();
		backButton.setText("返回");
		titleText.setText("选择行政区划地区");
		saveButton.setText("保存");
		saveButton.setVisibility(View.GONE);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		firstPageView = inflater.inflate(R.layout.activity_personnel_area, null);
		secondPageView = inflater.inflate(R.layout.activity_personnel_area, null);
		thirdPageView = inflater.inflate(R.layout.activity_personnel_area, null);
		
		firstListView = (ListView) firstPageView.findViewById(R.id.listview);
		secondListView = (ListView) secondPageView.findViewById(R.id.listview);
		thirdListView = (ListView) thirdPageView.findViewById(R.id.listview);
		loadingDialog = LoadingDialog.create(this, true);

		loadingDialog.show();//显示正在加载
		String s= VanaUtils.getPreference(VApplication.getInstances(),"userorgcode");
		Intent sintent=getIntent();
		// popuptype defaults to 0 when the extra is missing; only 2 starts the background load,
		// and only if the stored org code is non-null.
		int popuptype=sintent.getIntExtra("popuptype",0);
		if(popuptype==2){
			if(s!=null){
				new Thread(()->{
					loadAreas(s,1);
				}).start();
			}
		}
		pages.add(firstPageView);
		pages.add(secondPageView);
		
		viewPager.setAdapter(new MyPagerAdapter(pages));
		firstListView.setOnItemClickListener((parent, view, position, id) -> onFirstItemClick(parent, view, position, id));
		secondListView.setOnItemClickListener((parent, view, position, id) -> onSecondItemClick(parent, view, position, id));
		thirdListView.setOnItemClickListener((parent, view, position, id) -> onThirdItemClick(parent, view, position, id));
		// When a load was started, the handler closes the dialog once the data arrives.
		if (!(popuptype == 2 && s != null) && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	private void loadAreas(String areaNum, int flag) {
		// Runs off the main thread and takes the first six characters of the org code as the
		// numeric area id, so "123456789" gives 123456; the code needs at least six leading
		// digits, or substring or parseLong throws.
		List<MenuData> list = areaManager.getAreaList(context,Long.parseLong(areaNum.substring(0,6)), flag);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	/**
	 * 选择一级列表项的操作
	 */
	private void onFirstItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (firstAdapter != null) {
			firstAdapter.setSelectedPos(position);
		}
		if (secondAdapter != null) {
			secondAdapter.setSelectedPos(-1);
		}
		// Choosing a new first-level item drops the third page, so the pager never shows children
		// of an earlier second-level choice.
		if (pages.contains(thirdPageView)) {
			pages.remove(thirdPageView);
			viewPager.getAdapter().notifyDataSetChanged();
		}
		MenuData data = (MenuData) parent.getItemAtPosition(position);
		//id为0时直接作为最终结果
		if (data.id == 0) {
			if (secondAdapter != null) {
				//清空二级列表数据
				secondAdapter.setData(new ArrayList<MenuData>());
				secondAdapter.notifyDataSetChanged();
			}
			selectedName = data.name;
			selectedId = data.flag;
			finishWithResult(data, 1);
		} else {

			selectedName = data.name;
			selectedId = data.flag;
			// A null result, rather than an empty list, marks the item as a leaf and ends the
			// selection with type 2.
			List<MenuData> subs = areaManager.getAreaList(context,data.id, 1);
			//判断下级是否还有数据
			if (subs != null) {
				if (secondAdapter == null) {
					secondAdapter = new MenuDialogAdapter(context, subs);
					secondAdapter.setNormalBackgroundResource(R.color.translucent_Color);
					secondListView.setAdapter(secondAdapter);
				} else {
					secondAdapter.setData(subs);
					secondAdapter.notifyDataSetChanged();
				}
			} else {
				//下级没有数据时直接返回当前项
				finishWithResult(data, 2);
			}
		}
	}

	/**
	 * 选择二级列表项的操作
	 */
	private void onSecondItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (secondAdapter != null) {
			secondAdapter.setSelectedPos(position);
			secondAdapter.setSelectedBackgroundResource(R.drawable.select_gray);
		}
		// The page is removed here without notifying; when children exist it is added back below
		// and the adapter is notified once.
		if (pages.contains(thirdPageView)) {
			pages.remove(thirdPageView);
		}
		MenuData data = (MenuData) parent.getItemAtPosition(position);
		//加载三级列表数据
		List<MenuData> subs = areaManager.getAreaList(context,data.id, 1);
		if (subs != null) {
			if (thirdAdapter == null) {
				thirdAdapter = new MenuDialogAdapter(context, subs);
				thirdAdapter.setHasDivider(false);
				thirdAdapter.setNormalBackgroundResource(R.color.translucent_Color);
				thirdListView.setAdapter(thirdAdapter);
			} else {
				thirdAdapter.setData(subs);
				thirdAdapter.setSelectedBackgroundResource(R.drawable.select_white);
				thirdAdapter.notifyDataSetChanged();
			}
			
			pages.add(thirdPageView);
			//刷新适配器
			viewPager.getAdapter().notifyDataSetChanged();
			// The scroll runs 300 ms later on the pager's queue rather than at once; with three
			// pages it moves to index 2.
			viewPager.postDelayed(() -> scrollToLastPage(), 300);
			lastSelectedItem = data;
		} else {//如果没有三级数据，则把第二级数据返回
			finishWithResult(data, 2);
		}
	}
	
	private void scrollToLastPage() {
		viewPager.setCurrentItem(pages.size() - 1);
	}
	
	
	
	/**
	 * 选择三级列表项的操作
	 */
	private void onThirdItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (thirdAdapter != null) {
			thirdAdapter.setSelectedPos(position);
			thirdAdapter.setSelectedBackgroundResource(R.drawable.select_white);
		}
		MenuData data = (MenuData) parent.getItemAtPosition(position);
		finishWithResult(data, 3);
	}
	
	
	/**
	 * 有最终选择结果时的操作
	 */
	private void finishWithResult(MenuData data, int type) {
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		selectedResult = data;
		resultType = type;
		finish();
		AreaListData event=new AreaListData();
		if(selectedName!=null && !Objects.equals(selectedName, "")){
			event.setProvince("");
			event.setProvinceNum(0L);
			event.setCityNum(selectedId);
			event.setCity(selectedName);
			event.setDistrictNum(selectedResult.id);
			event.setDistrict(selectedResult.name);
			EventBus.getDefault().post(event);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Unlike finishWithResult, the city number here comes from the result's own flag rather
		// than from the first-level item.
		case R.id.title_right:
			if (selectedResult != null) {
				finish();
				AreaListData event=new AreaListData();
				if(selectedName!=null && !Objects.equals(selectedName, "")){
					event.setProvince("");
					event.setProvinceNum(0L);
					event.setCityNum(selectedResult.flag);
					event.setCity(selectedName);
					event.setDistrictNum(selectedResult.id);
					event.setDistrict(selectedResult.name);
					EventBus.getDefault().post(event);
				}
			}
			break;
			default:
		}
	}
	
}
