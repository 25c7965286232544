/*
 * Wraps an already inflated filter layout in a full-size PopupWindow with four read-only address
 * fields and a search button, whose taps all go to the caller's click listener. The org-kind
 * preference decides which levels are visible, and stored preferences prefill the fields. The
 * popup closes on a release outside its content panel, and an AreaListData event fills the city
 * and district fields.
 */
package com.lannelor.vanalyasis.view.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.threemenu.AreaListData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址过滤筛选弹出层
 *
 */
public class AddressSearchPopup extends PopupWindow{
// 市级、县区级、乡镇级、村居级。
	private EditText cityLevelEdit;
	private EditText districtEdit;
	private EditText townshipEdit;
	private EditText villageEdit;
	private Button searchButton;

	private LinearLayout cityLevelLayout;
	private LinearLayout districtLayout;
	private LinearLayout townshipLayout;
	private LinearLayout villageLayout;

	private Context context;
	private LinearLayout popupLayout;
	private View rootView;
	private View.OnClickListener clickListener;
	private List<Object> items;

	/**
	 * findViews must run before initViews, because the touch listener set there reads the bounds
	 * of popupLayout, which findViews looks up.
	 */
	AddressSearchPopup(Context context, View.OnClickListener onClick, List<Object> items, View rootView) {
		this.rootView = rootView;
		this.context = context;
		this.clickListener = onClick;
		this.items = items;
		findViews();
		initViews();
	}
	
	private void findViews(){
		popupLayout = (LinearLayout) rootView.findViewById(R.id.popup_layout);
		cityLevelEdit = (EditText) rootView.findViewById(R.id.es_city_level);
		districtEdit = (EditText) rootView.findViewById(R.id.es_district);
		townshipEdit = (EditText) rootView.findViewById(R.id.es_township);
		villageEdit = (EditText) rootView.findViewById(R.id.es_village_community);
		// Null key listeners stop keyboard typing, so each field works only as a tap target for
		// clickListener.
		cityLevelEdit.setKeyListener(null);
		districtEdit.setKeyListener(null);
		townshipEdit.setKeyListener(null);
		villageEdit.setKeyListener(null);
		cityLevelLayout = (LinearLayout) rootView.findViewById(R.id.rl_city_level);
		districtLayout = (LinearLayout) rootView.findViewById(R.id.rl_district);
		townshipLayout = (LinearLayout) rootView.findViewById(R.id.rl_township);
		villageLayout = (LinearLayout) rootView.findViewById(R.id.rl_village_community);
		searchButton = (Button)rootView.findViewById(R.id.btn_address_search);

		cityLevelEdit.setOnClickListener(clickListener);
		districtEdit.setOnClickListener(clickListener);
		townshipEdit.setOnClickListener(clickListener);
		villageEdit.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);

		// Kind 2 shows all four rows, 3 hides the city row, and 4 and 5 hide the city and district
		// rows; any other value, including null, leaves the layout's own visibility.
		final String orgKind= VanaUtils.getPreference(VApplication.getInstances(),"commonUserOrgKind");//单位级别
		if("2".equals(orgKind)){
			cityLevelLayout.setVisibility(View.VISIBLE);
			districtLayout.setVisibility(View.VISIBLE);
			townshipLayout.setVisibility(View.VISIBLE);
			villageLayout.setVisibility(View.VISIBLE);
		}
		if("3".equals(orgKind)){
			cityLevelLayout.setVisibility(View.GONE);
			districtLayout.setVisibility(View.VISIBLE);
			townshipLayout.setVisibility(View.VISIBLE);
			villageLayout.setVisibility(View.VISIBLE);
		}
		if("4".equals(orgKind) ||"5".equals(orgKind)){
			cityLevelLayout.setVisibility(View.GONE);
			districtLayout.setVisibility(View.GONE);
			townshipLayout.setVisibility(View.VISIBLE);
			villageLayout.setVisibility(View.VISIBLE);

		}
		String COMMON_pop_shi = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_pop_shi");
		String COMMON_pop_qu = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_pop_qu");
		String COMMON_pop_xzjd = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_pop_xzjd");
		String COMMON_pop_csq = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_pop_csq");

		// A null preference leaves the field's existing text unchanged.
		if(COMMON_pop_shi!=null){
			cityLevelEdit.setText(COMMON_pop_shi);
		}
		if(COMMON_pop_qu!=null){
			districtEdit.setText(COMMON_pop_qu);
		}
		if(COMMON_pop_xzjd!=null){
			townshipEdit.setText(COMMON_pop_xzjd);
		}
		if(COMMON_pop_csq!=null){
			villageEdit.setText(COMMON_pop_csq);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		setContentView(rootView);
		//设置宽度,设置高度
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		setFocusable(true);
		setAnimationStyle(R.style.AnimTopMiddle);
		setBackgroundDrawable(new ColorDrawable(0x33000000));

		//根布局的OnTouchListener
		//设置 -- 触摸 点击事件
		rootView.setOnTouchListener((v, event) -> {
			// 获取 弹出内容的边界
			int height = popupLayout.getBottom();
			int LEFT = popupLayout.getLeft();
			int RIGHT = popupLayout.getRight();
			int y=(int) event.getY();
			int x=(int) event.getX();
			// 如果触摸点在内容下方,或 左触摸点<左边框,或 右触摸点>右边框,则说明是[消失]状态
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(y>height || x<LEFT || x>RIGHT){
					//消失
					dismiss();
				}
			}
			return true;
		});
	}

	/**
	 * 显示popupWindow
	 */
	public void show(View parent) {
		// From API 24 the height is cut to the space below the anchor, so a 1920-pixel screen with
		// an anchor bottom of 400 gives 1520.
		if (Build.VERSION.SDK_INT >= 24) {// 7.0 以上
		        Rect rect = new Rect();
		        parent.getGlobalVisibleRect(rect);
		        int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
		        setHeight(h);
		      }
		//计算xoff的偏移值
		if (getContentView().getMeasuredWidth() == 0) {
			getContentView().measure(View.MeasureSpec.makeMeasureSpec(parent.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		int xoff = Math.abs(getContentView().getMeasuredWidth() - parent.getWidth()) / 2;//控制窗口弹出位置。
		// Turns off the focus set in initViews just before showing.
		setFocusable(false);//不获取焦点
		showAsDropDown(parent, xoff, 0, Gravity.START);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMessageEvent(AreaListData event){
		cityLevelEdit.setText(event.getCity());
		districtEdit.setText(event.getDistrict());
		EventBus.getDefault().removeAllStickyEvents();
	}
}
