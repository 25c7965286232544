/*
 * Feeds a list of MenuData rows to a ListView and highlights at most one selected position.
 * Callers configure background resources, set the selected position and swap lists with setData.
 * Both of those setters call notifyDataSetChanged, so the list redraws. Each row's text has the
 * saved organization name preference removed before display.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;

import java.util.List;

//菜单式筛选数据的Adapter
public class MenuDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuData> menuDatas;
    /**
     * -1 means no row is selected, so no position matches it in getView.
     */
    private int selectedPos = -1;
    /**
     * 0 means not configured, and then getView leaves the row background untouched.
     */
    private int mSelectedBackgroundResource;
    private int mNormalBackgroundResource;
    private boolean hasDivider = true;

    public MenuDialogAdapter(Context mContext, List<MenuData> menuDatas) {
        this.mContext = mContext;
        this.menuDatas = menuDatas;
    }

    public void setSelectedBackgroundResource(int mSelectedBackgroundResource) {
        this.mSelectedBackgroundResource = mSelectedBackgroundResource;
    }

    public void setNormalBackgroundResource(int mNormalBackgroundResource) {
        this.mNormalBackgroundResource = mNormalBackgroundResource;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public void setData(List<MenuData> datas) {
        menuDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (menuDatas == null) {
            return 0;
        }
        return menuDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (menuDatas == null) {
            return null;
        }
        return menuDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the ListView offers no recycled view. Recycled ones keep
            // their cached child lookups in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_personnel_area_item, null);
        }
        LinearLayout itemlayout = ViewHolderHelper.findViewCached(convertView, R.id.menu_item_ly);
        TextView itemText = ViewHolderHelper.findViewCached(convertView, R.id.menu_item_textview);
        TextView itemDivider = ViewHolderHelper.findViewCached(convertView, R.id.menu_item_divider);
        MenuData data = menuDatas.get(position);
        //处理显示方式
        String preference = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgName");
        if(data.name.contains(preference)){
            itemText.setText(data.name.replace(preference,""));
        }else{
            itemText.setText(data.name);
        }


        // Selection state is set on every bind because a recycled row may still carry the state of
        // the row it showed before.
        convertView.setSelected(selectedPos == position);
        itemText.setSelected(selectedPos == position);

        itemText.setTextColor(Color.parseColor("#ffffff"));
        // The selected row's text is drawn in #00b4c9, every other row in white.
        itemText.setTextColor(selectedPos == position ? Color.parseColor("#00b4c9") : Color.parseColor("#ffffff"));

        // A missing normal background falls back to translucent_Color. It is applied only when a
        // selected background has been set, since both share the one conditional below.
        if (mNormalBackgroundResource == 0) {
            mNormalBackgroundResource = R.color.translucent_Color;
        }
        if (mSelectedBackgroundResource != 0) {
            itemlayout.setBackgroundResource(selectedPos == position ? mSelectedBackgroundResource : mNormalBackgroundResource);
        }
        itemDivider.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
