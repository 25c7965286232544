/*
 * Lists saved addresses by name, each with four child click targets, and lets at most one row be
 * expanded: convert shows the divider and the action layout only for the row whose position equals
 * selectedPosition.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaAddressCollectionDB;

import java.util.List;

public class XChooseFavTableAdapter extends BaseQuickAdapter<VanaAddressCollectionDB, BaseViewHolder> {

    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition =-1;//控制View显示隐藏的变量

    public XChooseFavTableAdapter( @Nullable List<VanaAddressCollectionDB> data) {
        super(R.layout.item_fav_listview, data);
    }

    /**
     * 注意：当  selectedPosition  与传入的position相同时，取消选中，视图隐藏
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Selecting the expanded row again collapses it, and any other position moves the
        // expansion there. The adapter does not refresh itself, so the caller must notify it for
        // the change to show.
        if (this.selectedPosition == position) {
            this.selectedPosition = -1;
        }else {
            this.selectedPosition = position;
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, VanaAddressCollectionDB item) {
        helper.setText(R.id.item_fav_lv_text_title, item.getDzmc())
                .addOnClickListener(R.id.item_fav_list_img1)
                .addOnClickListener(R.id.item_personnel)
                .addOnClickListener(R.id.item_house)
                .addOnClickListener(R.id.item_unit);
        View itme_shixian = helper.getView(R.id.itme_shixian);
        LinearLayout item_layout = (LinearLayout) helper.getView(R.id.item_layout);

        if (selectedPosition == helper.getPosition()) {
            itme_shixian.setVisibility(View.VISIBLE);
            item_layout.setVisibility(View.VISIBLE);
        } else {
            itme_shixian.setVisibility(View.GONE);
            item_layout.setVisibility(View.GONE);
        }

    }
}
