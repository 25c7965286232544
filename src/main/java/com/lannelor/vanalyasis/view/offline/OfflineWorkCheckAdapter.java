/*
 * Binds offline personnel records to swipeable rows showing a name, an ID number, two thumbnail
 * photos and an optional selection checkbox. The records live in a static list, so every instance
 * of the adapter reads and writes the same list. setData either swaps that list or appends to it,
 * and setCheckMode turns the checkbox column on or off; both redraw every row. Clicks on the
 * content area go to ClickListener with the row view. Clicks on the checkbox go to
 * ItemClickListener and clicks on the right swipe menu go to EasyClickListener; both receive the
 * current adapter position and the whole list.
 */
package com.lannelor.vanalyasis.view.offline;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.util.FileUtils;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class OfflineWorkCheckAdapter extends RecyclerView.Adapter<OfflineWorkCheckAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Static, so the list is shared across instances and outlives any single adapter.
     */
    private static List<VanaPersonnelWorkDB> items = new ArrayList<>();
    /**
     * 0 hides the checkboxes; any other value shows them.
     */
    private int checkMode = 0;
    private int sourceType;
    private ClickListener clickListener;
    private ItemClickListener itemClickListener;
    private EasyClickListener easyClickListener;

    public OfflineWorkCheckAdapter(int sourceType, ClickListener clickListener, ItemClickListener itemClickListener, EasyClickListener easyClickListener) {
        this.sourceType = sourceType;
        this.clickListener = clickListener;
        this.itemClickListener = itemClickListener;
        this.easyClickListener = easyClickListener;
    }

    /**
     * With isAdd false, the caller's list object becomes the backing list, so a later append also
     * grows the caller's list. With isAdd true, the new items go after the existing ones.
     */
    public void setData(List<VanaPersonnelWorkDB> items, boolean isAdd) {
        if (!isAdd) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Never returns null, because a null list is first replaced with a new empty one.
     */
    public List<VanaPersonnelWorkDB> getData() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_offline_adapter_d, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The record comes from the holder's adapter position, while the tag stores the bind
        // position; ClickListener can read that tag from the clicked view to find its row.
        VanaPersonnelWorkDB item = items.get(holder.getAdapterPosition());
        holder.contentLayout.setTag(position);
        if (checkMode == 0) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // batch_2 marks a selected record and batch_1 an unselected one.
            if (item.getIsSelect()) {
                holder.checkBox.setImageResource(R.drawable.batch_2);
            } else {
                holder.checkBox.setImageResource(R.drawable.batch_1);
            }
        }

        holder.phoneText.setText("姓        名：" + item.getLvxm());
        holder.collectTimeText.setText("身份证号：" + item.getLvgmsfhm());
        // An entry of type "1" goes to the face image and every other type to the card image. A
        // later entry of the same kind overwrites an earlier one. Files are read from offlineImage
        // under external storage by their stored relative name.
        holder.faceImage.setImageResource(R.drawable.personnel_avatar);
        holder.cardImage.setImageResource(R.drawable.personnel_avatar);
        if (item.getZplist() != null && item.getZplist().size() > 0) {
            for (int i = 0; i < item.getZplist().size(); i++) {
                VanaPersonnelZpList vanaPersonnelZpList = item.getZplist().get(i);
                if (vanaPersonnelZpList.getRkzplx().equals("1")) {
                    holder.faceImage.setImageBitmap(FileUtils.decodeBitmapSmall(Environment.getExternalStorageDirectory() + "/offlineImage/" + vanaPersonnelZpList.getRkzpurl()));
                } else {
                    holder.cardImage.setImageBitmap(FileUtils.decodeBitmapSmall(Environment.getExternalStorageDirectory() + "/offlineImage/" + vanaPersonnelZpList.getRkzpurl()));
                }
            }
        }

        // contentLayout has the id R.id.ll, so onClick below always forwards its clicks to
        // clickListener.
        holder.contentLayout.setOnClickListener(this::onClick);
        holder.checkBox.setOnClickListener(v -> notifyItemClick(holder, v));
        holder.rightMenu.setOnClickListener(v -> notifyEasyClick(holder, v));

    }

    /**
     * The position is read at click time, not bind time, so it matches the row even after items
     * have moved. The listener gets the backing list itself.
     */
    private void notifyItemClick(@NonNull ViewHolder holder, View v) {
        itemClickListener.onItemClickListener(holder.getAdapterPosition(), items);
    }

    private void notifyEasyClick(@NonNull ViewHolder holder, View v) {
        easyClickListener.onEasyClickListener(holder.getAdapterPosition(), items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                clickListener.click(v);
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView faceImage;
        ImageView cardImage;
        TextView phoneText;
        TextView collectTimeText;
        ImageView checkBox;
        LinearLayout contentLayout;
        EasySwipeMenuLayout swipeMenu;
        LinearLayout rightMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            faceImage = itemView.findViewById(R.id.add_personnel_avatar_face_d);
            cardImage = itemView.findViewById(R.id.add_personnel_avatar_card_d);
            phoneText = itemView.findViewById(R.id.tv_phone_d);
            collectTimeText = itemView.findViewById(R.id.tv_collect_time_d);
            checkBox = itemView.findViewById(R.id.check_box);
            contentLayout = itemView.findViewById(R.id.ll);
            swipeMenu = itemView.findViewById(R.id.es);
            rightMenu = itemView.findViewById(R.id.right);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(int position, List<VanaPersonnelWorkDB> items);
    }

    public interface EasyClickListener {
        void onEasyClickListener(int position, List<VanaPersonnelWorkDB> items);
    }

    public interface ClickListener {
        void click(View view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnEasyClickListener(EasyClickListener listener) {
        this.easyClickListener = listener;
    }

    /**
     * Every row is redrawn so that checkbox visibility follows the new mode.
     */
    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }
}
