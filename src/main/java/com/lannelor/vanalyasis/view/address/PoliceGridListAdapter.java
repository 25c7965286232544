/*
 * Feeds a grid with JwwgDB names, recycling item views through a tagged ViewHolder and
 * highlighting at most one position, chosen through setSelectedPosition.
 */
package com.lannelor.vanalyasis.view.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;

import java.util.List;


/**
 *  警务网格标签Tab的GridView适配器
 */ 
public class PoliceGridListAdapter extends BaseAdapter {

	private List<JwwgDB> gridList = null;
	private Context context;   
	/**
	 * -1 means no item is highlighted, since no position matches it.
	 */
	private int selectedPosition = -1;// 选中的位置   
	private LayoutInflater inflater;
	
	public PoliceGridListAdapter(Context context,List<JwwgDB> gridList){
		this.context = context;   
        inflater = LayoutInflater.from(context);
        this.gridList = gridList;
	}
	
	/**
	 * Only stores the position; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setSelectedPosition(int position) {   
        selectedPosition = position;   
    }
	
	
	@Override
	public int getCount() {
		return gridList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a tag is treated like a new one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_police_grid, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.item_police_grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String jwwgmc = gridList.get(position).getJwwgmc();
		// Drops the trailing four-character suffix, so "XX警务网格" shows as "XX"; the name must be
		// non-null.
		if(jwwgmc.endsWith("警务网格")) {
			jwwgmc = jwwgmc.substring(0, jwwgmc.length()-4);
		}
		holder.label.setText(jwwgmc);

		// Both branches set selected, pressed and background, so a reused view never keeps another
		// position's highlight.
		if (selectedPosition == position) {
			holder.label.setSelected(true);
			holder.label.setPressed(true);
			holder.label.setBackgroundResource(R.color.default_title_Color);
		}else{
			holder.label.setSelected(false);
			holder.label.setPressed(false);
			holder.label.setBackgroundResource(R.color.translucent_Color);
		}
		
		return convertView;
	}


    static class ViewHolder {
		TextView label;
	}
}
