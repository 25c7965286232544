/*
 * Binds a grid of OpenListData rows, each a name label, an optional checkbox and, for layout type
 * 2, a tag icon. Checkbox states live in a static map keyed by adapter position, and the
 * constructor replaces that map, so building a new adapter clears the selection for every
 * instance. Each check change updates the map and posts a sticky SelectEvent with the current
 * count of checked rows. Taps on the name label go to the ItemClickListener, with the row position
 * stored in the label's tag.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.OpenListData;
import com.lannelor.vanalyasis.bean.SelectEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RecGridViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<OpenListData> items;
    /**
     * Only the value 2 turns on the tag icon logic in bindGridViewHolder; other values leave the
     * icon as inflated.
     */
    public int layoutType;
    //用来存储checkbox的选中状态
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer,Boolean> checkedMap = new HashMap<Integer,Boolean>();
    private int selectable;//0-隐藏复选框  1-显示复选框
    private String dataPrefix;//数据的层级名称

    //点击回调接口
     public interface ItemClickListener {
        void click(View v);
     }

    private ItemClickListener listener;

    public RecGridViewAdapter(List<OpenListData> items, int selectable,int layoutType, String dataPrefix, ItemClickListener listener) {
        this.items = items;
        this.selectable = selectable;
        this.layoutType = layoutType;
        this.dataPrefix = dataPrefix;
        this.listener = listener;
        checkedMap = new HashMap<Integer,Boolean>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }


    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_doorplate_select, parent, false);
        return new GridViewHolder(view);
    }

    //onBindViewHolder方法传递过来的参数holder是适配器的复用的布局，进行实例化之后，给里面的控件取值了
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    public void bindGridViewHolder(GridViewHolder holder, final int position) {
        // The old listener is removed before setChecked, otherwise restoring the state would fire
        // the listener bound for the row this holder showed before and write into that row's map
        // entry.
        holder.selector.setOnCheckedChangeListener(null);
        // Every row gets its checked state restored by position, so a reused holder does not keep
        // another row's state.
        holder.selector.setChecked(Boolean.TRUE.equals(getCheckedMap().get(position)));  // 以避免holder的复用导致位置错乱
        if (selectable == 0) {
            holder.selector.setVisibility(View.GONE);
        } else {
            holder.selector.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position at bind time, so the map key is the row's position when
        // it was last bound.
        holder.selector.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));

        // The level prefix is cut off the display name when present, e.g. prefix "X-" and name
        // "X-101" show "101"; names without it are shown whole.
        holder.nameText.setText(items.get(position).getDataname().startsWith(dataPrefix) ? items.get(position).getDataname().substring(dataPrefix.length()) : items.get(position).getDataname());
        holder.nameText.setOnClickListener(this);
        //把位置存进tag
        holder.nameText.setTag(position);
        if (layoutType == 2) {
                // Only the value "0" hides the icon; null or any other value shows it.
                if (items.get(position).getSfcjfw()!=null && items.get(position).getSfcjfw().equals("0")) {
                    //是否超出范围 0否
                    holder.tagImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.tagImage.setVisibility(View.VISIBLE);
                }
        }

    }

    //checkbox改变状态的事件
    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedMap.put(position,true);
            this.setCheckedMap(checkedMap);
            // The event is sticky, so a subscriber that registers later still receives the latest
            // count.
            EventBus.getDefault().postSticky(new SelectEvent(countChecked(checkedMap)));
        } else {
            checkedMap.put(position,false);
            this.setCheckedMap(checkedMap);
            EventBus.getDefault().postSticky(new SelectEvent(countChecked(checkedMap)));
        }

    }

    //获取checkbox的选中状态
    public HashMap<Integer,Boolean> getCheckedMap() {
        return checkedMap;
    }

    //设置checkbox的选中状态
    public void setCheckedMap(HashMap<Integer,Boolean> checkedMap) {
        this.checkedMap = checkedMap;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //我们要定义一个ViewHolder的类，在里面对item布局的控件进行初始化并赋值
    class GridViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox selector;
        ImageView tagImage;

        public GridViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_choose_list_lv_text_name);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_get_tag);
            selector = (CheckBox) itemView.findViewById(R.id.cb_selector);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Only taps on the name label are forwarded; the tag set in bindGridViewHolder gives
            // the listener the row position.
            case R.id.item_choose_list_lv_text_name:
                //回调点击事件
                listener.click(view);
                break;
        }
    }

    //统计选中项的个数
    public int countChecked(HashMap<Integer,Boolean> checkedMap) {
        // Counts entries whose value is true, e.g. {0:true, 1:false, 4:true} gives 2.
        int countChecked = 0;
        Set keys = checkedMap.keySet();
        for (Object key : keys) {
            if (checkedMap.get(key)) {
            // 如果选中, 计数器计数
                countChecked++;
            }


        }
        return countChecked;
    }
}
