/*
 * Shows VanaReadilyTask entries as RecyclerView tiles with a title and an icon. Each task's
 * getIcourl() value selects one of the bundled drawables. A tile click reports the current adapter
 * position together with the whole task list to OnTaskClickListener.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaReadilyTask;

import java.util.List;

public class CollectAnywhereAdapter extends RecyclerView.Adapter<CollectAnywhereAdapter.ViewHolder> {

    public interface OnTaskClickListener{
        void onItemClickListener(int position , List<VanaReadilyTask> datas);
    }

    private OnTaskClickListener itemClickListener;
    /**
     * Held by reference as passed to the constructor; getItemCount reads its size on each call.
     */
    private List<VanaReadilyTask> tasks;
    /**
     * Used only to load the icon drawables; the row views are inflated from the parent's context
     * instead.
     */
    private Context context;

    public CollectAnywhereAdapter(Context context, List<VanaReadilyTask> datas, OnTaskClickListener listener) {
        this.tasks = datas;
        this.context = context;
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(OnTaskClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View item_box = LayoutInflater.from(context).inflate(R.layout.item_collect_anywhere, parent, false);
        ViewHolder holder = new ViewHolder(item_box);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        VanaReadilyTask taskType = tasks.get(pos);
        holder.titleText.setText(taskType.getTasktitle());

        // Icon codes "1" to "10" map to a1 to a10, so "7" loads a7. Any other value leaves
        // drawable null, and setImageDrawable(null) clears the icon, so a recycled tile does not
        // keep its previous picture.
        Drawable drawable = null;
        String ic = taskType.getIcourl();
        if (ic.equals("1")) drawable=context.getResources().getDrawable(R.drawable.a1);
        if (ic.equals("2")) drawable=context.getResources().getDrawable(R.drawable.a2);
        if (ic.equals("3")) drawable=context.getResources().getDrawable(R.drawable.a3);
        if (ic.equals("4")) drawable=context.getResources().getDrawable(R.drawable.a4);
        if (ic.equals("5")) drawable=context.getResources().getDrawable(R.drawable.a5);
        if (ic.equals("6")) drawable=context.getResources().getDrawable(R.drawable.a6);
        if (ic.equals("7")) drawable=context.getResources().getDrawable(R.drawable.a7);
        if (ic.equals("8")) drawable=context.getResources().getDrawable(R.drawable.a8);
        if (ic.equals("9")) drawable=context.getResources().getDrawable(R.drawable.a9);
        if (ic.equals("10")) drawable=context.getResources().getDrawable(R.drawable.a10);
        holder.iconView.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(v -> {
            onItemClicked(holder,v);
        });
    }

    /**
     * Passes the position at click time so it matches the tile even if items moved since binding.
     */
    private void onItemClicked(ViewHolder holder, View v) {
        itemClickListener.onItemClickListener(holder.getAdapterPosition(),tasks);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.btn_any_collect);
            iconView = view.findViewById(R.id.iv_top);
        }
    }
}
