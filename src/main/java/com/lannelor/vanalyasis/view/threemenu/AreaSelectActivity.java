/*
 * Screen for picking one node from the level-0 area tree, shown as up to three side-by-side lists
 * in a MyViewPager. The first list holds the children of the organization id saved in preferences.
 * Tapping an item there fills the second list, and tapping in the second fills and reveals a third
 * page. pageViews is shared with MyPagerAdapter, so the third page comes and goes by editing that
 * list and notifying the pager adapter. The last picked node is kept in selectedData and, when
 * save is tapped, posted as a sticky EventBus event as the screen closes.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity implements View.OnClickListener {
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.back_button)
    TextView backButton;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.menu_button)
    TextView titleText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.title_right)
    TextView saveButton;

    private Context context;
    private MyViewPager viewPager;
    private View firstPageView, secondPageView, thirdPageView;
    private ListView firstListView, secondListView, thirdListView;
    private MenuDialogAdapter firstAdapter, secondAdapter, thirdAdapter;
    public AreaDataProvider areaDataProvider = AreaDataProvider.getInstance();
    /**
     * Pages currently in the pager. It starts with the first two, and the third is added only
     * after a second-level tap.
     */
    private List<View> pageViews = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Name of the last tapped first-level item, later stripped from third-level names.
     */
    private String selectedName = "";
    private long selectedFlag;
    /**
     * Node that save will post. It is null until an item is selected, and while null, save does
     * nothing.
     */
    private MenuData selectedData;
    private View firstEmptyView, secondEmptyView, thirdEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_area_adapter);
        //状态栏着色
        int colorId = this.getResources().getColor(R.color.colorPrimary);
        StatusBarUtil.setStatusBarColor(this, colorId);
        context = this;
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        initViews();
        backButton.setText("返回");
        titleText.setText("选择工作辖区");
        saveButton.setText("保存");
    }

    private void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        firstPageView = inflater.inflate(R.layout.activity_personnel_area, null);
        secondPageView = inflater.inflate(R.layout.activity_personnel_area, null);
        thirdPageView = inflater.inflate(R.layout.activity_personnel_area, null);
        firstListView = (ListView) firstPageView.findViewById(R.id.listview);
        secondListView = (ListView) secondPageView.findViewById(R.id.listview);
        thirdListView = (ListView) thirdPageView.findViewById(R.id.listview);
        firstEmptyView = firstPageView.findViewById(R.id.emptyview);
        secondEmptyView = secondPageView.findViewById(R.id.emptyview);
        thirdEmptyView = thirdPageView.findViewById(R.id.emptyview);

        // Loading below runs synchronously on the main thread, so the dialog is dismissed again at
        // the end of this method.
        loadingDialog = LoadingDialog.create(this, true);
        loadingDialog.show();
        List<MenuData> areaDatas;
        // The saved organization id must parse as a long, otherwise Long.parseLong throws. An id
        // of 0 yields every top-level node rather than one parent's children.
        String commonUserOrgId = VanaUtils.getPreference(VApplication.getInstances(), "userorgid");
        areaDatas = areaDataProvider.getAreaList(this, Long.parseLong(commonUserOrgId), 0);
        firstAdapter = new MenuDialogAdapter(this, areaDatas);
        firstAdapter.setSelectedBackgroundResource(R.drawable.select_white);
        firstAdapter.setHasDivider(false);
        firstAdapter.setNormalBackgroundResource(R.color.translucent_Color);
        firstListView.setAdapter(firstAdapter);

        // Only two pages at first; the third is inserted on demand.
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        viewPager.setAdapter(new MyPagerAdapter(pageViews));

        firstListView.setOnItemClickListener((adapterView, view, position, l) -> onFirstListItemClick(adapterView, view, position, l));
        secondListView.setOnItemClickListener((adapterView, view, position, l) -> onSecondListItemClick(adapterView, view, position, l));
        thirdListView.setOnItemClickListener((adapterView, view, position, l) -> onThirdListItemClick(adapterView, view, position, l));
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void onFirstListItemClick(AdapterView adapterView, View view, int position, long l) {
        if (firstAdapter != null) {
            firstAdapter.setSelectedPos(position);
        }

        //每次点击第一层的时候 先将第三层隐藏
        if (pageViews.contains(thirdPageView)) {
            pageViews.remove(thirdPageView);
            // Once the view is gone from pageViews, MyPagerAdapter reports it as POSITION_NONE and
            // the pager destroys it.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        MenuData menuData = (MenuData) adapterView.getItemAtPosition(position);
        // A node with id 0 is selected directly, and the second list is emptied rather than
        // loaded.
        if (menuData.id == 0) {
            if (secondAdapter != null) {
                secondAdapter.setData(new ArrayList<MenuData>());
                secondAdapter.notifyDataSetChanged();
            }
            selectItem(menuData);
        } else {
            // Remembered for the second-level tap, which strips this name from third-level
            // entries.
            selectedName = menuData.name;
            selectedFlag = menuData.flag;

            // Null when the node has no children.
            List<MenuData> areaDatas = areaDataProvider.getAreaList(context, menuData.id, 0);
            List<MenuData> areaDatasStr = new ArrayList<>();
            if (areaDatas != null) {
                saveButton.setText("保存");
                // Copies are displayed rather than the cached nodes, keeping id and parent id but
                // dropping the parent's name. For example, parent "East" and child "East North"
                // show as " North".
                for (int i = 0; i < areaDatas.size(); i++) {
                    MenuData areaData = new MenuData();
                    if (areaDatas.get(i).getName().contains(menuData.name)) {
                        areaData.setName(areaDatas.get(i).getName().replace(menuData.name, ""));
                        areaData.setFlag(areaDatas.get(i).flag);
                        areaData.setId(areaDatas.get(i).id);
                        areaDatasStr.add(areaData);
                    } else {
                        areaData.setName(areaDatas.get(i).name);
                        areaData.setFlag(areaDatas.get(i).flag);
                        areaData.setId(areaDatas.get(i).id);
                        areaDatasStr.add(areaData);
                    }
                }
                // The adapter is created on the first tap and reused afterward through setData.
                if (secondAdapter == null) {
                    secondAdapter = new MenuDialogAdapter(context, areaDatasStr);
                    secondAdapter.setNormalBackgroundResource(R.color.translucent_Color);
                    secondListView.setAdapter(secondAdapter);
                } else {
                    secondAdapter.setData(areaDatasStr);
                    secondAdapter.notifyDataSetChanged();
                }

            } else { //查询不到数据
                // A childless node gets the empty view unless the org kind preference is "4".
                String commonUserOrgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
                if (!commonUserOrgKind.equals("4")) {
                    secondListView.setEmptyView(secondEmptyView);
                }
                // Childless nodes whose name contains 派出所 are selected at once. Others show an
                // empty list, and the save label is blanked.
                if (menuData.name.contains("派出所")) {
                    selectItem(menuData);
                } else {
                    if (secondAdapter == null) {
                        secondAdapter = new MenuDialogAdapter(context, areaDatasStr);
                    } else {
                        secondAdapter.setData(areaDatasStr);
                    }
                    secondListView.setAdapter(secondAdapter);
                    secondAdapter.notifyDataSetChanged();
                    saveButton.setText("");
                }
            }
        }
    }

    private void onSecondListItemClick(AdapterView adapterView, View view, int position, long l) {
        if (secondAdapter != null) {
            secondAdapter.setSelectedPos(position);
            // From the first tap on, the second list uses the gray selected background.
            secondAdapter.setSelectedBackgroundResource(R.drawable.select_gray);
        }

        //每次点击第二层的时候 先将第三层隐藏
        if (pageViews.contains(thirdPageView)) {
            pageViews.remove(thirdPageView);
            viewPager.getAdapter().notifyDataSetChanged();
        }
        MenuData menuData = (MenuData) adapterView.getItemAtPosition(position);
        // Children of the tapped second-level node, or null when there are none.
        List<MenuData> areaDatas = areaDataProvider.getAreaList(context, menuData.id, 0);
        List<MenuData> areaDatasStr = new ArrayList<>();
        if (areaDatas != null) {
            saveButton.setText("保存");
            for (int i = 0; i < areaDatas.size(); i++) {
                MenuData areaData = new MenuData();
                // Display names drop the first-level name when present, otherwise the tapped
                // item's name. For example, with first level "East", "East North Station" shows as
                // " North Station".
                if (areaDatas.get(i).getName().contains(selectedName)) {
                    areaData.setName(areaDatas.get(i).getName().replace(selectedName, ""));
                    areaData.setFlag(areaDatas.get(i).flag);
                    areaData.setId(areaDatas.get(i).id);
                    areaDatasStr.add(areaData);
                } else if (areaDatas.get(i).getName().contains(menuData.name)) {
                    areaData.setName(areaDatas.get(i).getName().replace(menuData.name, ""));
                    areaData.setFlag(areaDatas.get(i).flag);
                    areaData.setId(areaDatas.get(i).id);
                    areaDatasStr.add(areaData);
                } else {
                    areaData.setName(areaDatas.get(i).getName().replace(menuData.name, ""));
                    areaData.setFlag(areaDatas.get(i).flag);
                    areaData.setId(areaDatas.get(i).id);
                    areaDatasStr.add(areaData);
                }
            }
            if (thirdAdapter == null) {
                thirdAdapter = new MenuDialogAdapter(context, areaDatasStr);
                thirdAdapter.setHasDivider(false);
                thirdAdapter.setNormalBackgroundResource(R.color.translucent_Color);
                thirdListView.setAdapter(thirdAdapter);
            } else {
                thirdAdapter.setData(areaDatasStr);
                thirdAdapter.setSelectedBackgroundResource(R.drawable.select_white);
                thirdAdapter.notifyDataSetChanged();
            }
            // The third page was removed above if present, so after this add it appears exactly
            // once and sits last.
            pageViews.add(thirdPageView);
            viewPager.getAdapter().notifyDataSetChanged();
            // The scroll runs 300 ms later, after the pager has been told about the added page.
            viewPager.postDelayed(() -> scrollToLastPage(), 300);
        } else {
            // Without children the third page is still shown, holding either an empty list or
            // nothing at all.
            if (!pageViews.contains(thirdPageView)) {
                pageViews.add(thirdPageView);
                viewPager.getAdapter().notifyDataSetChanged();
            }
            // Names containing 局 show an empty third list with the empty view. Names containing
            // 派出所 are selected directly. Anything else shows an empty list and blanks the save
            // label.
            if (menuData.name.contains("局")) {
                thirdListView.setEmptyView(thirdEmptyView);
                if (thirdAdapter == null) {
                    thirdAdapter = new MenuDialogAdapter(context, areaDatasStr);
                    thirdAdapter.setHasDivider(false);
                    thirdAdapter.setNormalBackgroundResource(R.color.translucent_Color);
                    thirdListView.setAdapter(thirdAdapter);
                } else {
                    thirdAdapter.setData(areaDatasStr);
                    thirdAdapter.setSelectedBackgroundResource(R.drawable.select_white);
                    thirdAdapter.notifyDataSetChanged();
                }
            } else if (menuData.name.contains("派出所")) {
                selectItem(menuData);
            } else {
                thirdListView.setEmptyView(thirdEmptyView);
                if (thirdAdapter == null) {
                    thirdAdapter = new MenuDialogAdapter(context, areaDatasStr);
                } else {
                    thirdAdapter.setData(areaDatasStr);
                }
                thirdListView.setAdapter(thirdAdapter);
                thirdAdapter.notifyDataSetChanged();
                saveButton.setText("");
            }

        }
    }

    private void scrollToLastPage() {
        // With three pages this targets index 2, and MyViewPager ignores any scroll offset past
        // its limit.
        viewPager.setCurrentItem(pageViews.size() - 1);
    }

    private void onThirdListItemClick(AdapterView adapterView, View view, int position, long l) {

        if (thirdAdapter != null) {
            thirdAdapter.setSelectedPos(position);
            thirdAdapter.setSelectedBackgroundResource(R.drawable.select_white);
        }
        // A third-level tap always selects the tapped node.
        selectItem((MenuData) adapterView.getItemAtPosition(position));
    }

    /**
     * Dismisses the loading dialog if it is still up and records the node that save will post.
     */
    private void selectItem(MenuData menuData) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        selectedData = menuData;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.title_right:
                // Save does nothing until a node is selected. The event is sticky, so a subscriber
                // that registers after this screen closes still receives it.
                if (selectedData != null) {
                    finish();
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(selectedData);
                }
                break;
        }
    }
}
