/*
 * Binds a sectioned personnel list: header entries go through convertHead and set the title text,
 * and other entries go through convert and fill a row with masked name, masked ID, phone with
 * middle digits starred, collection time, an optional source line and a verification icon. Both
 * paths cast the item to PersonnelItem, so the data list must hold only PersonnelItem objects.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.personnel.PersonnelItem;

import java.util.List;

/**
 * Sectioned list of PersonnelItem. Headers show the header text, and rows show a masked summary of the
 * person.
 */
public class SectionAdapter extends BaseSectionQuickAdapter {
    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindSectionTitle(helper, (PersonnelItem) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPersonnelItem(helper, (PersonnelItem) item);
    }

    protected void bindSectionTitle(BaseViewHolder helper, PersonnelItem item) {
        helper.setText(R.id.tv_item_title, item.header);

    }

    protected void bindPersonnelItem(BaseViewHolder helper, PersonnelItem item) {

        // The holder is kept out of reuse, so an icon set for a verified person is never carried
        // into another row; the icon code below has no branch that resets it.
        helper.setIsRecyclable(false);
        VanaPersonnelEntity entity = item.t;
        String idCard = entity.getLvgmsfhm()==null ?  "" :  VanaUtils.maskIdCard(entity.getLvgmsfhm());

        String mobilePhone = "";
        if (entity.getLvlxdh() == null) {
            mobilePhone = "";
        } else {
            StringBuilder builder = new StringBuilder(entity.getLvlxdh());
            // Characters 3 to 6 become four stars, so "13812345678" shows as "138****5678". A
            // number shorter than three characters is shown as it is.
            if (builder.length() >= 3) {
                // StringBuilder.replace clamps the end to the length, so "12345" becomes
                // "123****".
                builder.replace(3, 7, "****");
            }
            mobilePhone = builder.toString();
        }

        helper.setText(R.id.item_personnel_name, "姓        名：" + VanaUtils.maskName(entity.getLvxm()))
                .setText(R.id.item_personnel_idCard, "证件号码：" + idCard)
                .setText(R.id.item_personnel_phone, "联系电话：" + mobilePhone)
                .setText(R.id.item_personnel_live_status, "采集时间：" + entity.getSjdjsj());
        // The source line is hidden for a null code and for "1" or "2"; any other code is shown as
        // text from appCodeToText.
        if (entity.getSjcjly()!=null) {
            if (entity.getSjcjly().equals("1") || entity.getSjcjly().equals("2")) {
                helper.getView(R.id.item_personnel_data_source).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.item_personnel_data_source).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_personnel_data_source, "信息来源：" + VanaUtils.appCodeToText(entity.getSjcjly()));
            }
        }else {
            helper.getView(R.id.item_personnel_data_source).setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) helper.getView(R.id.item_personnel_tag);
        // Only "1" sets the verified image; otherwise the layout's own image stays.
        if (entity.getBdrzsfyz()!=null){
            if (entity.getBdrzsfyz().equals("1")){
                imageView.setImageResource(R.drawable.yes_man_card);
            }
        }

    }

}
