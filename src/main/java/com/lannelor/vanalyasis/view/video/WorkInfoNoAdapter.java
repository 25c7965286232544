/*
 * Binds VanaNoStandardCollect records into rows that show an icon, a title, an input time, an
 * address and a nested list of fields. convert picks one of ten icons by the workid code, then
 * sets the title, time and address text, turning nulls into empty strings. The item's field list
 * is then handed to the row's CusListView, which rebuilds its rows on each bind.
 */
package com.lannelor.vanalyasis.view.video;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaNoStandardCollect;

import java.util.List;

public class WorkInfoNoAdapter extends BaseQuickAdapter<VanaNoStandardCollect, BaseViewHolder> {

    /**
     * The list may be null, as the annotation allows.
     */
    WorkInfoNoAdapter(@Nullable List<VanaNoStandardCollect> data) {
        super(R.layout.item_work_no, data);
    }
    /**
     * Each workid from "1" to "10" selects the icon with the matching number; any other value
     * leaves the image the layout or the previous binding gave it.
     */
    @Override
    protected void convert(BaseViewHolder helper, VanaNoStandardCollect item) {
        /*设置图片 图标*/
        if (item.getWorkid().equals("1")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a1);
        }
        if (item.getWorkid().equals("2")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a2);
        }
        if (item.getWorkid().equals("3")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a3);
        }
        if (item.getWorkid().equals("4")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a4);
        }
        if (item.getWorkid().equals("5")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a5);
        }
        if (item.getWorkid().equals("6")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a6);
        }
        if (item.getWorkid().equals("7")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a7);
        }
        if (item.getWorkid().equals("8")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a8);
        }
        if (item.getWorkid().equals("9")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a9);
        }
        if (item.getWorkid().equals("10")){
            helper.setImageResource(R.id.iv_work_img, R.drawable.a10);
        }
        helper.setText(R.id.tv_work_title, item.getTasktitle() == null ? "": item.getTasktitle());
        helper.setText(R.id.tv_work_datetime, item.getInputtime() == null ? "": item.getInputtime());
        helper.setText(R.id.tv_work_address, "地址:  " + (item.getDzmc() == null ? "": item.getDzmc())); //--地址
        // setList clears and refills the nested view on every bind, and it throws RuntimeException
        // if the item's list is null.
        CusListView nscrollView = helper.getView(R.id.cus_listView);
        nscrollView.setList(item.getList());
    }
}
