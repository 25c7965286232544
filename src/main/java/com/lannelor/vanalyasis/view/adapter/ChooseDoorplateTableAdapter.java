/*
 * Feeds a ListView with one text row per OpenListData entry, showing its getDataname() value.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag, and the backing
 * ArrayList is the one passed to the constructor, held by reference.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.OpenListData;

import java.util.ArrayList;

/**
 * 选择门牌单位树（表类型）
 *
 */
public class ChooseDoorplateTableAdapter extends BaseAdapter {
   private ArrayList<OpenListData> listOpenListData = null;
   private Context context;
   private LayoutInflater inflater;
   
   public ChooseDoorplateTableAdapter(Activity context,ListView ll,ArrayList<OpenListData> data){
       this.context = context;
       inflater = LayoutInflater.from(this.context);      
       listOpenListData = data;
   }


    @Override
    public int getCount() {
        return listOpenListData.size();
    }

    @Override
    public Object getItem(int position) {
        return listOpenListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot, not the entry, when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A recycled view without a tag is treated like no view and inflated fresh, so the cast in
        // the else branch only meets views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
               convertView = inflater.inflate(R.layout.item_doorplate_choose, parent,false);  
               holder=new ViewHolder();
               holder.textName= (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);
              convertView.setTag(holder);          
        } else {
            holder = (ViewHolder) convertView.getTag();

        } 
        OpenListData data =listOpenListData.get(position);
        holder.textName.setText(data.getDataname());

      return convertView;
    }
   
	  static class ViewHolder{
		  public TextView textName;	  
	  }  
	  
}
