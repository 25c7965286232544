/*
 * Lists alarm records in a RecyclerView, each row showing a similarity value, the alarm picture
 * and the origin picture, plus a check mark in multi-select mode. Callers feed rows through
 * setWarns and switch modes with setSelectMode, and both calls redraw every row. Clicks reach
 * OnWarnClickListener with the clicked adapter position and the adapter's live list, so the
 * listener can change selection flags on the same objects the rows read.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.USBWarn;
import com.lannelor.vanalyasis.view.VApplication;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
    //普通模式/多选模式
    private int selectMode = 0;
    public interface OnWarnClickListener {
        void onItemClick(int position, List<USBWarn> warns);
    }
    /**
     * Starts empty so getItemCount works before setWarns; setWarns(list, false) makes this field
     * the caller's own list.
     */
    private List<USBWarn> warns = new ArrayList<>();
    private OnWarnClickListener itemClickListener;


    public AlarmAdapter(OnWarnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * With isAdd false the given list replaces the current one by reference; with isAdd true its
     * items are appended to the current list, which may be a list the caller passed earlier.
     */
    public void setWarns(List<USBWarn> warns, boolean isAdd) {
        if (!isAdd) this.warns = warns;
        else this.warns.addAll(warns);
        notifyDataSetChanged();
    }

    public List<USBWarn> getWarns() {
        // Recreates an empty list if setWarns was given null, so callers never get null back.
        if (warns == null) warns = new ArrayList<>();
        return warns;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View item_box = LayoutInflater.from(context).inflate(R.layout.item_usb_alarm, parent, false);
        ViewHolder holder = new ViewHolder(item_box);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's current adapter position, not the bound parameter, picks the record.
        int pos = holder.getAdapterPosition();
        USBWarn warn = warns.get(pos);
        holder.similarityText.setTag(position);
        holder.similarityText.setText(""+warn.getSimilarity());

        // Both pictures show personnel_avatar while loading and when the load fails.
        Glide.with(VApplication.context)
                .load(warn.getWarnpicurl())
                .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
                .into(holder.warnPicture);

        Glide.with(VApplication.context)
                .load(warn.getOriginpicurl())
                .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
                .into(holder.originPicture);
        if (selectMode==0) holder.checkBox.setVisibility(View.GONE);
        else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // batch_2 marks a selected record and batch_1 an unselected one, following
            // USBWarn.isSelect().
            if (warn.isSelect()) holder.checkBox.setImageResource(R.drawable.batch_2);
            else holder.checkBox.setImageResource(R.drawable.batch_1);
        }
        holder.itemView.setOnClickListener(v -> {
            // Position is read at click time rather than captured at bind, so it still matches the
            // row after inserts or removals above it.
            itemClickListener.onItemClick(holder.getAdapterPosition(),warns);
        });
    }

    @Override
    public int getItemCount() {
        return warns.size();
    }

    public void setOnItemClickListener(OnWarnClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView similarityText;
        ImageView warnPicture;
        ImageView originPicture;
        ImageView checkBox;
        public ViewHolder(View view) {
            super(view);
            similarityText = view.findViewById(R.id.similarity_alarm);
            warnPicture = view.findViewById(R.id.sit_image);
            originPicture = view.findViewById(R.id.doo_image);
            checkBox = view.findViewById(R.id.check_box);
        }
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
