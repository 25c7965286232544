/*
 * Lets the user pick a province, then a city, then a county on pages of a ViewPager, and returns
 * the choice as an activity result. On creation, the root list loads on a background thread and
 * reaches areaHandler on the main thread, which fills the first page. A province tap fills the
 * city page. A city tap that yields sub-areas fills and appends the third page, then scrolls to
 * it. Each tap stores the last item and its level (1 to 3) through recordSelection, and the save
 * button packs the data for that level into the result intent.
 */
package com.lannelor.vanalyasis.view.personnel;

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
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.threemenu.AreaDataProvider;
import com.lannelor.vanalyasis.view.threemenu.AreaListData;
import com.lannelor.vanalyasis.view.threemenu.MenuData;
import com.lannelor.vanalyasis.view.threemenu.MenuDialogAdapter;
import com.lannelor.vanalyasis.view.threemenu.MyPagerAdapter;
import com.lannelor.vanalyasis.view.threemenu.MyViewPager;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PersonnelAreaActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	@ViewInject(id = R.id.back)
	TextView backButton;
	@ViewInject(id = R.id.title)
	TextView titleText;
	@ViewInject(id = R.id.title_right)
	TextView saveButton;
	
	private MyViewPager viewPager;
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	private ListView provinceList;
	private ListView cityList;
	private ListView countyList;
	private MenuDialogAdapter provinceAdapter;
	private MenuDialogAdapter cityAdapter;
	private MenuDialogAdapter countyAdapter;
	
	public AreaDataProvider areaRepository = AreaDataProvider.getInstance();
	private List<View> pageViews = new ArrayList<>();
	private LoadingDialog loadingDialog;
    /**
     * Starts as an empty string; a level-3 save is refused while it is still empty.
     */
    private String selectedProvinceName = "";
    private long selectedProvinceId;
	
	/**
	 * The last tapped item at any level; a save uses it together with selectedFlag.
	 */
	private MenuData selectedArea;
	/**
	 * Level of the last tap: 1 is province, 2 is city, 3 is county. The value 0 means nothing has
	 * been tapped, and save then does nothing.
	 */
	private int selectedFlag;
	/**
	 * Set only when the tapped city returned a non-null sub-area list; a level-3 save reads the
	 * city's id, name and flag from it.
	 */
	private MenuData selectedCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel_area_adapter);
		
		context = this;
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		initViews();
		
		backButton.setText("返回");
		titleText.setText("选择省市县");
		saveButton.setText("保存");
	}
	
	private void initViews() {
		 viewPager = (MyViewPager) findViewById(R.id.viewpager);
	        LayoutInflater inflater = LayoutInflater.from(this);

	        
	        // All three pages inflate the same layout, so each page gets its own copy of the
	        // listview.
	        firstPage = inflater.inflate(R.layout.activity_personnel_area,null);
	        secondPage = inflater.inflate(R.layout.activity_personnel_area, null);
	        thirdPage = inflater.inflate(R.layout.activity_personnel_area, null);

	        provinceList = (ListView) firstPage.findViewById(R.id.listview);
	        cityList = (ListView) secondPage.findViewById(R.id.listview);
	        countyList = (ListView) thirdPage.findViewById(R.id.listview);

	        // The dialog is dismissed either by areaHandler after the first load or by the first
	        // recordSelection call.
	        loadingDialog = LoadingDialog.create(this, true);
			loadingDialog.show();
			// The load runs off the main thread, and its result is sent back through areaHandler
			// so that the adapter is set on the UI thread.
			new Thread(() -> loadAreas(1)).start();

	        // Only two pages exist at first; the third page is appended when a city with sub-areas
	        // is tapped.
	        pageViews.add(firstPage);
	        pageViews.add(secondPage);

	        MyPagerAdapter adapter = new MyPagerAdapter(pageViews);
	        viewPager.setAdapter(adapter);
	        provinceList.setOnItemClickListener((parent, view, position, id) -> onProvinceSelected(parent, view, position, id));
	        cityList.setOnItemClickListener((parent, view, position, id) -> onCitySelected(parent, view, position, id));
	        countyList.setOnItemClickListener((parent, view, position, id) -> onCountySelected(parent, view, position, id));
	}

	/**
	 * 加载省市区地址信息
	 */
	private void loadAreas(int flag) {
	    // Parent id 0 requests the top-level list.
	    List<MenuData> areas = areaRepository.getAreaList(PersonnelAreaActivity.this, 0, flag);
	    Message msg = new Message();
	    // areaHandler handles only messages whose what is 1.
	    msg.what = 1;
	    msg.obj = areas;
	    areaHandler.sendMessage(msg);
	}

	/**
	 * 省份选择事件
	 */
	private void onProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
	     if(provinceAdapter != null)
	    	 provinceAdapter.setSelectedPos(position);
	     // A new province clears the city highlight and removes the county page, because both
	     // belong to the previous province.
	     if(cityAdapter != null)
	    	 cityAdapter.setSelectedPos(-1);
	     if(pageViews.contains(thirdPage)) {
	    	 pageViews.remove(thirdPage);
	    	 viewPager.getAdapter().notifyDataSetChanged();
	     }
		MenuData temp = (MenuData) parent.getItemAtPosition(position);
		recordSelection(temp, 1);
		// An item with id 0 empties the city list and leaves the selection at level 1.
		if (temp.id == 0) {
			if(cityAdapter !=null) {
				cityAdapter.setData(new ArrayList<MenuData>());
				cityAdapter.notifyDataSetChanged();
			}
			recordSelection(temp, 1);
			return;
		} else {
			selectedProvinceName = temp.name;
			selectedProvinceId = temp.flag;
			// When this returns null, the city page keeps what it showed before.
			List<MenuData> cities = areaRepository.getAreaList(PersonnelAreaActivity.this, temp.id, 1);
			if (cities != null) {
				// The adapter is created on the first use and reused with setData after that.
				if (cityAdapter == null) {
					cityAdapter = new MenuDialogAdapter(context, cities);
					cityAdapter.setNormalBackgroundResource(R.color.translucent_Color);
					cityList.setAdapter(cityAdapter);
				} else {
					cityAdapter.setData(cities);
					cityAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 城市选择事件
	 */
	private void onCitySelected(AdapterView<?> parent, View view, int position, long id) {
		if(cityAdapter !=null) {
			cityAdapter.setSelectedPos(position);
			cityAdapter.setSelectedBackgroundResource(R.drawable.select_gray);
		}
		// Removing the third page here before it may be added again below keeps it from appearing
		// twice in pageViews.
		if(pageViews.contains(thirdPage)) {
			pageViews.remove(thirdPage);	
			viewPager.getAdapter().notifyDataSetChanged();
		}
		MenuData temp = (MenuData) parent.getItemAtPosition(position);
		recordSelection(temp, 2);
		List<MenuData> counties = areaRepository.getAreaList(PersonnelAreaActivity.this, temp.id, 1);
		// Only a city with sub-areas adds and scrolls to the county page. Otherwise the city
		// itself stays selected at level 2.
		if (counties != null) {
			if (countyAdapter == null) {
				countyAdapter = new MenuDialogAdapter(context, counties);
				countyAdapter.setHasDivider(false);
				countyAdapter.setNormalBackgroundResource(R.color.translucent_Color);
				countyList.setAdapter(countyAdapter);
			} else {
				countyAdapter.setData(counties);
				countyAdapter.setSelectedBackgroundResource(R.drawable.select_white);
				countyAdapter.notifyDataSetChanged();
			}
		    //如果有三级页面，则添加三级
			pageViews.add(thirdPage);
	        viewPager.getAdapter().notifyDataSetChanged();
	        //滚动到第三页
	        viewPager.postDelayed(() -> scrollToLastPage(), 300);
			selectedCity = temp;
	
	} else {
			recordSelection(temp, 2);
		}
	}
	
	/**
	 * 切换到最后
	 */
	private void scrollToLastPage() {
		// With three pages present this is index 2, the county page.
		int lastItem = pageViews.size()-1;
		viewPager.setCurrentItem(lastItem);
	}
	/**
	 * 县区选择事件
	 */
	private void onCountySelected(AdapterView<?> parent, View view, int position, long id) {
		if(countyAdapter !=null) {
			countyAdapter.setSelectedPos(position);
			countyAdapter.setSelectedBackgroundResource(R.drawable.select_white);
		}
		MenuData temp = (MenuData) parent.getItemAtPosition(position);
		recordSelection(temp, 3);
	}
	/**
	 * 关闭加载对话框并记录当前选择
	 */
	private void recordSelection(MenuData temp, int flag) {
		// Dismissing the dialog here also covers a tap that arrives before the first load
		// finishes.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		this.selectedArea = temp;
		this.selectedFlag = flag;
	}
	
	/**
	 * 处理省市区 Handler
	 */
	private Handler areaHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates it. That is the
		// main thread here, because the field is initialised while the activity is constructed.
		// Each message builds a new province adapter.
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1) {
			List<MenuData> areas = (List<MenuData>) msg.obj;
			provinceAdapter = new MenuDialogAdapter(context, areas);
			provinceAdapter.setSelectedBackgroundResource(R.drawable.select_white);
			provinceAdapter.setHasDivider(false);
			provinceAdapter.setNormalBackgroundResource(R.color.translucent_Color);
			provinceList.setAdapter(provinceAdapter);
			
			if(loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			}
		}
	};

	@Override
	public void onClick(View view) {
		   int id = view.getId();
	        switch (id) {
	            case R.id.back:
	                // Closes without calling setResult, so the caller receives the default
	                // cancelled result.
	                finish();
	                break;
	            case R.id.title_right:
	        	    // When nothing has been chosen, the tap is ignored and the activity stays
	        	    // open.
	        	    if(selectedArea == null || selectedFlag ==0) {
	        	    	return;
	        	    }
	        		// Level 1 returns the MenuData under "menu" and the level under "flag"; level
	        		// 2 also adds the province name under "shenname".
	        		if(selectedFlag == 1 ) {
	        		    Intent intent = new Intent();
	        		    intent.putExtra("menu", selectedArea);
	        		    intent.putExtra("flag", selectedFlag);
	        	        setResult(RESULT_OK, intent);
	        	        finish();
	        		} else if(selectedFlag == 2) {
	        		    Intent intent = new Intent();
	        		    intent.putExtra("menu", selectedArea);
	        		    intent.putExtra("shenname", selectedProvinceName);
	        		    intent.putExtra("flag", selectedFlag);
	        	        setResult(RESULT_OK, intent);
	        	        finish();
	        		} else if(selectedFlag == 3) {
	        			AreaListData listData = new AreaListData();
	        			// A level-3 save needs both a recorded city and a province name; without
	        			// them it returns with no result and the activity stays open.
	        			if(selectedCity == null || selectedProvinceName == null || selectedProvinceName.equals("")) return;
	        			listData.setProvince(selectedProvinceName);
	        			// The province number is taken from the city's flag field, not from
	        			// selectedProvinceId.
	        			listData.setProvinceNum(selectedCity.flag);
	        			listData.setCityNum(selectedCity.id);
	        			listData.setCity(selectedCity.name);
	        			listData.setDistrictNum(selectedArea.id);
	        			listData.setDistrict(selectedArea.name);
	            		   Intent intent = new Intent();
	            		   intent.putExtra("menu", listData);
	            		   intent.putExtra("flag", selectedFlag);
	            	        setResult(RESULT_OK, intent);
	            	        finish();
	        		}
	                break;
				default:
					break;
	        }
		
	}
}
