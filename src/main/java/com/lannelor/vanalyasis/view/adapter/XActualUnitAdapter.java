/*
 * Fills each company row with name, legal representative and business licence, registers the edit
 * and staff buttons as child clicks, and shows the data-source line only for source codes other
 * than "1" and "2".
 */
package com.lannelor.vanalyasis.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaUnitEntity;
import com.lannelor.vanalyasis.util.VanaUtils;

import java.util.List;

public class XActualUnitAdapter extends BaseQuickAdapter<VanaUnitEntity, BaseViewHolder> {

    public XActualUnitAdapter(@Nullable List<VanaUnitEntity> data) {
        super(R.layout.item_actual_unit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VanaUnitEntity item) {
        String lvyyzzh = "";//营业执照
        if (item.getLvyyzzh() == null) {
            lvyyzzh = "";
        } else {
            // The marker "FailInRecognition" blanks the licence, as it does the company name
            // below; licences of 15 or more characters are masked with maskIdCard and shorter ones
            // are shown as they are.
            if (!item.getLvyyzzh().equals("FailInRecognition")) {
                if (item.getLvyyzzh().length() >= 15) {
                    lvyyzzh = VanaUtils.maskIdCard(item.getLvyyzzh());
                } else {
                    lvyyzzh = item.getLvyyzzh();
                }
            }

        }

        helper.setText(R.id.item_unit_name, "公司名称：" + (item.getLvdwzcmc() == null || item.getLvdwzcmc().equals("FailInRecognition") ? "" : item.getLvdwzcmc()))
                .setText(R.id.item_legal_person, "法人代表：" + (item.getLvfddbrxm() == null ? "" : item.getLvfddbrxm()))
                .setText(R.id.item_unit_permit, "营业执照：" + lvyyzzh)
                .addOnClickListener(R.id.unit_edit_btn)
                .addOnClickListener(R.id.unit_work_person);
        // A null source or the codes "1" and "2" hide the line; other codes show the name from
        // appCodeToText.
        if (item.getSjcjly()!=null) {
            if (item.getSjcjly().equals("1") || item.getSjcjly().equals("2")) {
                helper.getView(R.id.item_unit_data_source).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.item_unit_data_source).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_unit_data_source, "信息来源：" + VanaUtils.appCodeToText(item.getSjcjly()));
            }
        }else {
            helper.getView(R.id.item_unit_data_source).setVisibility(View.GONE);
        }

    }
}
