/*
 * Lists OpenListData entries in a RecyclerView, trimming a search keyword from each name and
 * optionally showing a count, a tag icon and a multi-select check mark. keyword and type are fixed
 * at construction: types 1 and 2 show the count, and type 2 also drives the tag icon. Taps on the
 * name text go through this adapter's own onClick to OnChildClickListener. Taps elsewhere on the
 * row go to OnRadioItemClickListener with the live position and list.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.OpenListData;

import java.util.ArrayList;
import java.util.List;

public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder>
        implements View.OnClickListener {
    //普通模式/多选模式
    private int selectMode = 0;
    /**
     * Text removed from each displayed name; every bind calls contains, indexOf and replace with
     * it.
     */
    private String keyword;
    /**
     * 1 or 2 shows the "人" count text; 2 also sets the tag icon's visibility.
     */
    private int type;

    public interface OnChildClickListener {
        void click(View view);
    }
    public interface OnRadioItemClickListener {
        void onItemClick(int position, List<OpenListData> items);
    }

    private OnChildClickListener childClickListener;
    private OnRadioItemClickListener itemClickListener;
    private List<OpenListData> items = new ArrayList<>();

    public MineRadioAdapter(String keyword, int type, OnChildClickListener childClickListener, OnRadioItemClickListener radioItemClickListener) {
        this.keyword = keyword;
        this.type = type;
        this.childClickListener = childClickListener;
        this.itemClickListener = radioItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Only the name text is given this listener, so the id check passes just for it; the
        // view's tag holds the position it was bound at.
        if (view.getId() == R.id.item_choose_list_lv_text_name)
            childClickListener.click(view);
    }

    /**
     * Replaces the list by reference when isAdd is false, otherwise appends to the current list;
     * either way every row is redrawn.
     */
    public void setItems(List<OpenListData> items, boolean isAdd) {
        if (!isAdd) this.items = items;
        else this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<OpenListData> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View item_box = LayoutInflater.from(context).inflate(R.layout.item_grid_doorplate_select, parent, false);
        ViewHolder holder = new ViewHolder(item_box);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        OpenListData item = items.get(pos);
        // Example: the name "CityA-DistB-Road1" with the keyword "DistB-" gives index 6 and prefix
        // "CityA-", and the row shows "Road1". replace removes every occurrence of the prefix and
        // the keyword, not only the first.
        if (item.getDataname().contains(keyword)) {
            //关键字初始值
            int index = item.getDataname().indexOf(keyword);
            if (index != 0) {
                String prefix = item.getDataname().substring(0, index);
                //截取文字
                if (type == 1 || type == 2) {
                    holder.nameText.setText(item.getDataname().replace(prefix, "").replace(keyword, ""));
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(item.getCjrs() + "人");
                } else {
                    holder.nameText.setText(item.getDataname().replace(prefix, "").replace(keyword, ""));
                    holder.countText.setVisibility(View.GONE);
                }
            } else {
                //全部截取
                if (type == 1 || type == 2) {
                    holder.nameText.setText(item.getDataname().replace(keyword, ""));
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(item.getCjrs() + "人");
                } else {
                    holder.nameText.setText(item.getDataname().replace(keyword, ""));
                    holder.countText.setVisibility(View.GONE);
                }
            }

        } else {
            // Without the keyword in the name, the replace finds nothing, so the full name is
            // shown.
            if (type == 1 || type == 2) {
                holder.nameText.setText(item.getDataname().replace(keyword, ""));
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getCjrs() + "人");
            } else {
                holder.nameText.setText(item.getDataname().replace(keyword, ""));
                holder.countText.setVisibility(View.GONE);
            }
        }
        // Runs after the type branches, so an islast value of "0" hides the count even for type 1
        // or 2.
        if ("0".equals(item.getIslast())) {
            holder.countText.setVisibility(View.GONE);
        }
        // The tag lets the child click listener tell which position was tapped.
        holder.nameText.setTag(position);
        if (childClickListener != null) holder.nameText.setOnClickListener(this);
        // For type 2, a null getSfcjfw() makes the icon visible here, "0" hides it, and any other
        // value shows it.
        if (type == 2) {
            if (item.getSfcjfw()==null){
                holder.tagIcon.setVisibility(View.VISIBLE);
            }else{
                if (item.getSfcjfw().equals("0"))
                    holder.tagIcon.setVisibility(View.INVISIBLE);
                else holder.tagIcon.setVisibility(View.VISIBLE);

            }
        }
        if (selectMode==0) holder.checkBox.setVisibility(View.GONE);
        else {
            // In multi-select mode the check mark appears only for rows whose getDzyslx() is "60";
            // batch_2 marks selected rows and batch_1 unselected ones.
            if (!"60".equals(item.getDzyslx())) holder.checkBox.setVisibility(View.GONE);
            else {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (item.isSelect()) holder.checkBox.setImageResource(R.drawable.batch_2);
                else holder.checkBox.setImageResource(R.drawable.batch_1);
            }
        }
        // Runs after the earlier type 2 block and matches it except for null, so the visibility
        // set here is the one shown: a null getSfcjfw() ends up INVISIBLE.
        if (type == 2) {
            if (item.getSfcjfw() == null) {
                holder.tagIcon.setVisibility(View.INVISIBLE);
            } else {
                if (item.getSfcjfw().equals("0"))
                    holder.tagIcon.setVisibility(View.INVISIBLE);
                else holder.tagIcon.setVisibility(View.VISIBLE);

            }
        }
        holder.itemView.setOnClickListener(v -> {
            onItemClicked(holder, v);
        });
    }

    /**
     * Reads the position at click time so it matches the row after earlier inserts or removals.
     */
    private void onItemClicked(ViewHolder holder, View v) {
        itemClickListener.onItemClick(holder.getAdapterPosition(), items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnRadioItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        ImageView tagIcon;
        ImageView checkBox;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.item_choose_list_lv_text_name);
            countText = view.findViewById(R.id.tv_num);
            tagIcon = view.findViewById(R.id.iv_get_tag);
            checkBox = view.findViewById(R.id.check_box);
        }
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
